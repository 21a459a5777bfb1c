package mail.imap;

import annotations.DefaultProvider;

import mail.MailProvider;

/**
 * Provider entry for the IMAP store.
 */
@DefaultProvider
public class ImapProvider extends MailProvider {

  /**
   * Create an instance of this provider.
   */
  public ImapProvider() {
    // Registers ImapStore as the store for the "imap" protocol.
    super(
        Type.STORE,
        "imap", ImapStore.class.getName(),
        "Oracle",
        null
    );
  }
}
