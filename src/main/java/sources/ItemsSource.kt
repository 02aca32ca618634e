package sources

import base.ItemsSourceBase
import entities.Recipient
import factories.ItemFactory
import store.Wallet

class ItemsSource(wallet: Wallet, recipient: Recipient) : ItemsSourceBase(wallet, recipient) {

    /**
     * Computed on every read, so each access builds new items.
     */
    override val items: List<*>
        get() {
            // Throws ClassCastException unless the recipient is an ItemsRecipient.
            val recipient = this.recipient as ItemsRecipient
            // Only the two known kinds produce an item; any other kind yields none.
            return when (recipient.kind) {
                PlainKind -> listOf(ItemFactory.create(recipient, false))
                FlaggedKind -> listOf(ItemFactory.create(recipient, true))
                else -> emptyList()
            }
        }
}
