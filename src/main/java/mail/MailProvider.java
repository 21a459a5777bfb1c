package mail;

/**
 * Declares the class that serves a mail protocol. Entries are listed in
 * META-INF/services/mail.MailProvider and read by {@link MailSession}.
 */
public class MailProvider {

  /**
   * Only STORE exists, and MailSession.getStore matches only on it.
   */
  public enum Type {
    STORE,
  }

  public final Type type;
  public final String protocol;
  public final String className;
  public final String vendor;
  public final String version;

  /**
   * Nothing is checked here; className must name a MailService with an accessible no-argument
   * constructor.
   */
  public MailProvider(Type type, String protocol, String className, String vendor,
                      String version) {
    this.type = type;
    this.protocol = protocol;
    this.className = className;
    this.vendor = vendor;
    this.version = version;
  }
}
