package mail;

/**
 * Base of the mail stores: keeps the connected state that {@link #protocolConnect} answers.
 */
public abstract class MailService {

  public MailSession session;
  // The protocol that the session gave this store for.
  public String protocol;

  private boolean connected;

  public abstract boolean protocolConnect(String host, int port, String user, String password);

  /**
   * Stores whatever protocolConnect returns, so a failed attempt also leaves the store not
   * connected.
   */
  public synchronized boolean connect(String host, int port, String user, String password) {
    connected = protocolConnect(host, port, user, password);
    return connected;
  }

  /**
   * Base answer: the state last recorded by connect or close.
   */
  public synchronized boolean isConnected() {
    return connected;
  }

  /**
   * Clears only the recorded flag.
   */
  public synchronized void close() {
    connected = false;
  }
}
