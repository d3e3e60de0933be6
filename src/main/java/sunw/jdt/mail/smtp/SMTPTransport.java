package sunw.jdt.mail.smtp;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;

import sunw.jdt.mail.Address;
import sunw.jdt.mail.Message;
import sunw.jdt.mail.MessagingException;
import sunw.jdt.mail.Store;
import sunw.jdt.mail.Transport;
import sunw.jdt.mail.util.CRLFOutputStream;

/**
 * Sends messages over SMTP (RFC 821). Loaded by name by
 * <code>Transport.getTransport("smtp")</code>. The server is the Store
 * property <code>mailview.mail.host</code> (set by a successful login to the
 * mail store), port 25. One object serves one send: the session ends with QUIT.
 */
public class SMTPTransport extends Transport {
    private static final int PORT = 25;

    private Socket socket;
    private InputStream in;
    private OutputStream out;
    private String lastReply;

    public SMTPTransport() {
    }

    /**
     * Connects to the mail host named by <code>mailview.mail.host</code>;
     * a ":port" left on it by the store login is dropped, since SMTP uses port 25.
     */
    public void connect() throws IOException {
	String host = Store.getProperty("mailview.mail.host");
	if (host == null || host.trim().length() == 0)
	    host = "localhost";
	host = host.trim();
	int i = host.indexOf(':');
	if (i > 0)
	    host = host.substring(0, i);
	connect(host, PORT, null, null);
    }

    /**
     * Opens the session: reads the greeting and says HELO. A port of 0 or less means 25.
     */
    public void connect(String hostname, int port, String username,
			String password) throws IOException {
	socket = new Socket(hostname, port > 0 ? port : PORT);
	try {
	    in = socket.getInputStream();
	    out = socket.getOutputStream();
	    if (readReply() != 220 || command("HELO " + localName()) != 250) {
		throw new IOException("SMTP server " + hostname + ": " + lastReply);
	    }
	} catch (IOException ex) {
	    close();
	    throw ex;
	}
    }

    /**
     * Sends the message to the given addresses: MAIL FROM (the message's
     * sender), one RCPT TO per address, DATA with the message in CRLF form
     * and dot-stuffed, then QUIT. A refusal is thrown with the server's text.
     */
    public void send(Message msg, Address[] addresses)
				throws MessagingException, IOException {
	if (socket == null)
	    connect();
	try {
	    Address[] from = msg.getEnvelope().getFrom();
	    String sender = (from != null && from.length > 0)
		? from[0].getAddress() : Store.getProperty("mail.user");
	    expect(command("MAIL FROM:<" + (sender == null ? "" : sender) + ">"), 250);
	    for (int i = 0; i < addresses.length; i++)
		expect(command("RCPT TO:<" + addresses[i].getAddress() + ">"), 250);
	    expect(command("DATA"), 354);
	    out.write(data(msg));
	    out.write(".\r\n".getBytes("ISO-8859-1"));
	    out.flush();
	    expect(readReply(), 250);
	    command("QUIT");
	} finally {
	    close();
	}
    }

    /**
     * The message bytes with CRLF line ends, Bcc header lines left out, lines
     * starting with "." doubled, ending in CRLF.
     */
    private static byte[] data(Message msg) throws MessagingException {
	ByteArrayOutputStream bos = new ByteArrayOutputStream();
	try {
	    OutputStream os = new CRLFOutputStream(bos);
	    msg.putByteStream(os);
	    os.flush();
	} catch (MessagingException mex) {
	    throw mex;
	} catch (Exception ex) {
	    throw new MessagingException(ex.toString());
	}
	byte[] b = bos.toByteArray();
	ByteArrayOutputStream res = new ByteArrayOutputStream(b.length + 64);
	boolean inHeader = true, skipping = false;
	int start = 0;
	while (start < b.length) {
	    int end = start;
	    while (end < b.length && b[end] != '\n')
		end++;
	    int next = end < b.length ? end + 1 : end;
	    int len = next - start;
	    if (inHeader) {
		if (len <= 2 && (len == 0 || b[start] == '\r' || b[start] == '\n')) {
		    inHeader = false;
		    skipping = false;
		} else if (b[start] == ' ' || b[start] == '\t') {
		    // continuation line: dropped with its header
		} else {
		    skipping = len >= 4 && new String(b, start, 4).equalsIgnoreCase("bcc:");
		}
		if (skipping) {
		    start = next;
		    continue;
		}
	    }
	    if (len > 0 && b[start] == '.')
		res.write('.');
	    res.write(b, start, len);
	    start = next;
	}
	if (b.length > 0 && b[b.length - 1] != '\n') {
	    res.write('\r');
	    res.write('\n');
	}
	return res.toByteArray();
    }

    private void expect(int code, int wanted) throws MessagingException {
	if (code != wanted)
	    throw new MessagingException(lastReply);
    }

    private int command(String cmd) throws IOException {
	out.write((cmd + "\r\n").getBytes("ISO-8859-1"));
	out.flush();
	return readReply();
    }

    /**
     * Reads a (possibly multi-line) reply; returns its code, keeps its text in lastReply.
     */
    private int readReply() throws IOException {
	String line;
	StringBuffer text = new StringBuffer();
	do {
	    line = readLine();
	    if (line == null)
		throw new IOException("SMTP connection closed");
	    if (text.length() > 0)
		text.append('\n');
	    text.append(line);
	} while (line.length() > 3 && line.charAt(3) == '-');
	lastReply = text.toString();
	try {
	    return Integer.parseInt(line.substring(0, 3));
	} catch (RuntimeException ex) {
	    return -1;
	}
    }

    private String readLine() throws IOException {
	StringBuffer sb = new StringBuffer();
	int c;
	while ((c = in.read()) != -1 && c != '\n') {
	    if (c != '\r')
		sb.append((char)c);
	}
	return (c == -1 && sb.length() == 0) ? null : sb.toString();
    }

    private static String localName() {
	try {
	    return InetAddress.getLocalHost().getHostName();
	} catch (IOException ex) {
	    return "localhost";
	}
    }

    private void close() {
	try {
	    if (socket != null)
		socket.close();
	} catch (IOException ex) {
	}
	socket = null;
    }
}
