/*
 * Writes a five-line newsrc file into a temporary folder, has NewsRC read and rewrite it through
 * update, and compares the lines written back.
 */
package sunw.jdt.mail.nntp;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** NewsRC rewrites a newsrc file as its main does. */
class NewsRCTest {

    @Test
    void rewriteMovesCommentsFirstAndKeepsGroups(@TempDir Path dir) throws Exception {
        File f = dir.resolve("newsrc").toFile();
        Files.write(f.toPath(), List.of("# c", "alt.test: 1-5", "x", "comp.lang! 1-3,7", "<discussion"));

        NewsRC newsrc = new NewsRC(f.getPath());
        newsrc.update();

        // The comment and the plain x line come first; both group lines keep their order and
        // ranges, and the < line stays last.
        assertEquals(List.of("# c", "x", "alt.test: 1-5", "comp.lang! 1-3,7", "<discussion"),
                     Files.readAllLines(f.toPath()));
    }
}
