package mail.imap;

import annotations.DefaultProvider;

import mail.MailProvider;

/**
 * Provider entry for the IMAPS store.
 */
@DefaultProvider
public class ImapsProvider extends MailProvider {

  /**
   * Create an instance of this provider.
   */
  public ImapsProvider() {
    // Registers ImapsStore as the store for the "imaps" protocol.
    super(
        Type.STORE,
        "imaps", ImapsStore.class.getName(),
        "Oracle",
        null
    );
  }
}
