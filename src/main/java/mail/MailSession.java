package mail;

import java.util.Properties;
import java.util.ServiceLoader;

/**
 * Hands out the store that a registered {@link MailProvider} names for a protocol.
 */
public class MailSession {

  public final Properties properties;

  public MailSession(Properties properties) {
    this.properties = properties;
  }

  /**
   * Returns a new store for the protocol, with this session set, or null when no provider has it.
   */
  public MailService getStore(String protocol) {
    // Providers are reloaded on every call, so each call builds a new store; the first matching
    // entry wins.
    for (MailProvider provider : ServiceLoader.load(MailProvider.class)) {
      // A null protocol argument matches nothing and leads to null.
      if (provider.type == MailProvider.Type.STORE && provider.protocol.equals(protocol)) {
        try {
          // A class that cannot be built surfaces as IllegalStateException; one that is not a
          // MailService fails the cast.
          MailService store = (MailService) Class.forName(provider.className)
              .getDeclaredConstructor().newInstance();
          store.session = this;
          store.protocol = protocol;
          return store;
        } catch (ReflectiveOperationException e) {
          throw new IllegalStateException(e);
        }
      }
    }
    return null;
  }
}
