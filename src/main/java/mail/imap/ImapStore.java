package mail.imap;

import java.util.logging.Level;

import mail.MailService;

import util.DeviceUtil;

public class ImapStore extends MailService {

  public volatile int port;

  @Override
  public synchronized boolean protocolConnect(String host, int port, String user, String password) {
    if (host == null || password == null || user == null) {
      Level level = Level.FINE;
      throw null;
    }

    // A port of -1 means none was given, so it is looked up in the session properties, keeping the
    // current field value if absent. A result still at -1 is stored as 0.
    this.port = port == -1 ? DeviceUtil.getIntProperty(session.properties, "mail." + null + ".port", this.port) : port;
    if (this.port == -1) {
      this.port = 0;
    }
    throw null;
  }

  @Override
  public synchronized boolean isConnected() {
    if (!super.isConnected()) {
      return false;
    }

    try {
      throw null;
    } catch (Throwable e) {
      closeConnection();
      throw null;
    }
  }

  public final synchronized void closeConnection() {
    if (!super.isConnected()) {
      throw null;
    }
    throw null;
  }

  @Override
  public synchronized void close() {
    closeConnection();
    throw null;
  }

  @Override
  public void finalize() {
    throw null;
  }
}
