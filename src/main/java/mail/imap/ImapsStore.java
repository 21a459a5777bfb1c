/*
 * Inherits every behavior of ImapStore unchanged and adds no members.
 */
package mail.imap;

public class ImapsStore extends ImapStore {
}
