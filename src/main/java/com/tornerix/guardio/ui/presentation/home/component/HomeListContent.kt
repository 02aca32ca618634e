/*
 * Stacks one bordered, clickable card per HomeItemData in a plain, non-lazy Column, so every card
 * is composed at once; a card's tap calls onItemClick with its own item.
 */
package com.tornerix.guardio.ui.presentation.home.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.tornerix.guardio.ui.presentation.home.model.HomeItemData

/**
 * The home tab's items (patrol, incident report, patrol reports), one card each, in list order.
 */
@Composable
fun HomeListContent(items: List<HomeItemData>, onItemClick: (HomeItemData) -> Unit) {
    Column(modifier = Modifier.fillMaxWidth()) {
        // Cards are matched to items by position only, with no key, so an empty list draws nothing
        // and a reordered list reuses slots by index.
        items.forEach { item ->
            GridItemView(item) { onItemClick(item) }
        }
    }
}

/**
 * One card: padding, then a border in the same 8dp rounded shape as the card, so the outline
 * follows its corners and the 8dp gap stays outside it.
 */
@Composable
private fun GridItemView(item: HomeItemData, onClick: () -> Unit) {
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 8.dp)
            .border(1.dp, MaterialTheme.colorScheme.outline, RoundedCornerShape(8.dp)),
        shape = RoundedCornerShape(8.dp),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.background),
        onClick = onClick
    ) {
        Row(
            modifier = Modifier.padding(16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // iconRes, titleRes and descriptionRes must be valid resource ids of the right kind;
            // painterResource and stringResource look them up on each composition.
            Image(
                painter = painterResource(id = item.iconRes),
                contentDescription = null,
                modifier = Modifier.size(40.dp)
            )
            Spacer(Modifier.width(12.dp))
            Column {
                Text(
                    text = stringResource(id = item.titleRes),
                    style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.Bold),
                    color = MaterialTheme.colorScheme.onBackground
                )
                // The description uses onSurfaceVariant, a different color from the onBackground
                // title, and the smaller bodySmall style.
                Text(
                    text = stringResource(id = item.descriptionRes),
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant
                )
            }
        }
    }
}
