package sunw.jdt.mail;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

import sunw.jdt.datatypes.application.postscript;
import sunw.jdt.datatypes.launchapp.AppLaunchWrapper;

/** The Windows native-launcher path: with os.name Windows an attachment with a known file
    extension goes through AppLaunchWrapper to the launcher (the AppLaunch stand-in), which
    gets its bytes in a file of that extension; without one the project's viewer stays. */
class NativeLauncherJobTest {

    @Test
    void windowsHandsNamedAttachmentToTheLauncher() throws Exception {
        System.setProperty("os.name", "Windows 10");
        DtDataType dt = DtDataTypeFactory.getDtDataType("application/postscript", "doc.ps");
        assertTrue(dt instanceof AppLaunchWrapper);
        assertTrue(DtDataTypeFactory.getDtDataType("application/postscript", null) instanceof postscript);

        byte[] data = "%!PS\nshowpage\n".getBytes();
        dt.setDataSource(new MemoryDataSource(data));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream old = System.out;
        System.setOut(new PrintStream(out, true));
        try {
            assertNull(dt.getViewer()); // the launcher shows it, outside the program
        } finally {
            System.setOut(old);
        }
        String file = out.toString().replace("AppLaunch: opening ", "").trim();
        assertTrue(file.endsWith(".ps"));
        assertArrayEquals(data, Files.readAllBytes(Path.of(file)));
    }
}
