package mail.imap;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import mail.MailService;

import util.DeviceUtil;

public class ImapStore extends MailService {

  public volatile int port;

  private Socket socket;
  private BufferedReader reader;
  private int tagNumber;

  @Override
  public synchronized boolean protocolConnect(String host, int port, String user, String password) {
    if (host == null || password == null || user == null) {
      return false;
    }

    // A port of -1 means none was given, so it is looked up in the session properties, keeping the
    // current field value if absent. A result still at -1 is stored as 0.
    // The key is "mail.<protocol>.port", with the protocol that the session gave this store for.
    this.port = port == -1 ? DeviceUtil.getIntProperty(session.properties, "mail." + protocol + ".port", this.port) : port;
    if (this.port == -1) {
      this.port = 0;
    }
    try {
      socket = new Socket(host, this.port);
      reader = new BufferedReader(
          new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
      // The server's greeting.
      readLine();
      command("LOGIN " + quote(user) + " " + quote(password));
      return true;
    } catch (IOException e) {
      closeSocket();
      return false;
    }
  }

  @Override
  public synchronized boolean isConnected() {
    if (!super.isConnected()) {
      return false;
    }

    try {
      command("NOOP");
      return true;
    } catch (Throwable e) {
      closeConnection();
      return false;
    }
  }

  public final synchronized void closeConnection() {
    if (!super.isConnected()) {
      return;
    }
    try {
      command("LOGOUT");
    } catch (IOException e) {
      // The server is gone already; the socket is closed all the same.
    } finally {
      closeSocket();
      super.close();
    }
  }

  @Override
  public synchronized void close() {
    closeConnection();
  }

  @Override
  public void finalize() {
    close();
  }

  /**
   * Sends a tagged command and reads up to its tagged answer, skipping untagged lines. Throws
   * when the answer is NO or BAD.
   */
  private void command(String command) throws IOException {
    String tag = "A" + (++tagNumber);
    socket.getOutputStream().write((tag + " " + command + "\r\n").getBytes(StandardCharsets.UTF_8));
    socket.getOutputStream().flush();
    String line;
    while (!(line = readLine()).startsWith(tag + " ")) {
      // An untagged answer.
    }
    if (!line.startsWith(tag + " OK")) {
      throw new IOException(line);
    }
  }

  private String readLine() throws IOException {
    String line = reader.readLine();
    if (line == null) {
      throw new EOFException("connection closed");
    }
    return line;
  }

  // An IMAP quoted string: backslash and double quote are escaped.
  private static String quote(String s) {
    return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
  }

  private void closeSocket() {
    try {
      if (socket != null) {
        socket.close();
      }
    } catch (IOException e) {
      // pass
    }
    socket = null;
    reader = null;
  }
}
