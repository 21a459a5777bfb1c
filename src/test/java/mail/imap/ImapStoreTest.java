/*
 * Runs each test against a local GreenMail IMAP server that is started before the test and stopped
 * after it. Stores come from a MailSession, which picks the store class by protocol through the
 * registered providers. The tests cover connecting and closing, taking the port from session
 * properties, refused logins, unknown protocols, and the state after the server goes away.
 */
package mail.imap;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import java.util.Properties;

import mail.MailService;
import mail.MailSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ImapStoreTest {

  /**
   * Holds a quote and a backslash, so each successful login also checks that the store sends these
   * characters in a form the server accepts.
   */
  private static final String PASSWORD = "pa\"ss\\word";

  private final MailSession session = new MailSession(new Properties());
  private GreenMail server;
  private int port;

  @Before
  public void startServer() {
    // Port 0 lets the system choose a free port, which is read back once the server has started.
    server = new GreenMail(new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_IMAP));
    server.start();
    server.setUser("user@localhost", "user", PASSWORD);
    port = server.getImap().getPort();
  }

  @After
  public void stopServer() {
    server.stop();
  }

  @Test
  public void connectsChecksAndCloses() {
    MailService store = session.getStore("imap");
    assertTrue(store instanceof ImapStore);
    assertTrue(store.connect("127.0.0.1", port, "user", PASSWORD));
    assertTrue(store.isConnected());
    store.close();
    assertFalse(store.isConnected());
  }

  @Test
  public void portFromTheSessionWhenNoneIsGiven() {
    session.properties.setProperty("mail.imap.port", Integer.toString(port));
    MailService store = session.getStore("imap");
    // A port of -1 means none was given, and the store is expected to fall back to mail.imap.port
    // from the session.
    assertTrue(store.connect("127.0.0.1", -1, "user", PASSWORD));
    store.close();
  }

  @Test
  public void refusedAndUnknown() {
    MailService store = session.getStore("imap");
    assertFalse(store.connect("127.0.0.1", port, "user", "wrong"));
    assertFalse(store.isConnected());
    // A null user is expected to give false rather than throw.
    assertFalse(store.connect("127.0.0.1", port, null, PASSWORD));

    assertTrue(session.getStore("imaps") instanceof ImapsStore);
    assertNull(session.getStore("pop3"));
  }

  @Test
  public void notConnectedOnceTheServerStops() {
    MailService store = session.getStore("imap");
    assertTrue(store.connect("127.0.0.1", port, "user", PASSWORD));
    server.stop();
    // It is asked twice, so the answer must stay false after the first check has seen the dropped
    // connection.
    assertFalse(store.isConnected());
    assertFalse(store.isConnected());
  }
}
