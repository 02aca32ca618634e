/*
 * Shows one message in a bordered card under a top app bar, and the bar's back button pops the
 * navigation back stack. MessageScreen takes a NavController and a MessageUi. The card holds a
 * header row, then the message text, then a footer row with an optional seen count and an optional
 * writer. The only state kept is the scroll position, which is remembered across recompositions. A
 * null optional field leaves out both its icon and its text.
 */
package com.tornerix.guardio.ui.presentation.message

import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.tornerix.guardio.R
import components.IconActionButton
import model.MessageUi

/**
 * The opt-in is required because TopAppBar is marked experimental in Material3; without it the
 * call does not compile cleanly.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MessageScreen(
    navController: NavController,
    messageUi: MessageUi,

){
    // Remembered so the message keeps its scroll offset when the screen recomposes; only the inner
    // message column reads it.
    val scrollState = rememberScrollState()
    // The Scaffold passes innerPadding to the content, and applying it to the outer column keeps
    // the card from sliding under the top app bar.
    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    Text(

                        text = stringResource(R.string.messageInbox),
                        style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.Bold)
                    )
                },
                modifier = Modifier.fillMaxWidth(),
                navigationIcon = {
                    IconActionButton(
                        Modifier
                            .fillMaxHeight()
                            .padding(horizontal = 16.dp),
                        Icons.AutoMirrored.Filled.ArrowBack,
                        {
                            // Goes back to the previous destination. If the back stack has nothing
                            // left to pop, NavController returns false and this screen stays
                            // shown.
                            navController.popBackStack()
                        }
                    )

                },
                actions = {}
            )
        }
    ) { innerPadding ->
        Column (
            modifier = Modifier
                .fillMaxWidth()
                .padding(innerPadding)
        ) {

            // The border uses the same 8dp rounded shape as the card, so the outline follows the
            // rounded corners instead of drawing square edges over them.
            Card(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp)
                    .border(1.dp, MaterialTheme.colorScheme.outline, RoundedCornerShape(8.dp)),
                shape = RoundedCornerShape(8.dp),
                colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.background)
            ) {
                // The 16dp padding here insets the header, body and footer from the border; the
                // outer 16dp only spaces the card from the screen edges.
                Column (
                    modifier = Modifier
                        .padding(16.dp)
                        .fillMaxWidth()
                ) {
                    // The 10dp bottom padding separates the header from the scrolling text.
                    Row (
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(bottom = 10.dp)
                    ) {
                        Image(
                            painter = painterResource(R.drawable.baseline_arrow_back_24),

                            contentDescription = "message"
                        )
                        // Gives the leading icon and the title an 8dp gap; the trailing icon gets
                        // no spacer.
                        Spacer(modifier = Modifier.width(8.dp))
                        // weight(1f) lets the title take all the width the two icons and spacer
                        // leave, which pushes the second icon to the right edge.
                        Text(text = stringResource(R.string.messageInbox),
                            modifier = Modifier.weight(1f),
                            color = MaterialTheme.colorScheme.primary,
                            style = MaterialTheme.typography.bodyMedium.copy(fontWeight = FontWeight.Bold))
                        Image(
                            painter = painterResource(R.drawable.baseline_arrow_back_ios_24),

                            contentDescription = "message"
                        )


                    }
                    // Only the message text scrolls. The header row above and the seen/writer row
                    // below are outside this column, which takes no more than the height they leave.
                    Column (
                        modifier = Modifier
                            .fillMaxWidth()
                            .weight(1f, fill = false)
                            .verticalScroll(scrollState)
                    )
                    {

                        // The 26sp line height spaces the small body style out so longer messages
                        // stay readable while scrolling.
                        Text(
                            text = messageUi.message,
                            modifier = Modifier.fillMaxWidth(),
                            color = MaterialTheme.colorScheme.onBackground,
                            style = MaterialTheme.typography.bodySmall.copy(lineHeight = 26.sp)
                        )
                    }

                    // Both parts of this footer are optional, so the row can end up empty but
                    // still adds its 10dp top padding.
                    Row (
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 10.dp)
                    ) {
                        // When seenCount is null, neither the eye icon nor the count is drawn.
                        // Otherwise the value is shown as text exactly as given.
                        messageUi.seenCount?.let { seen ->
                            Image(
                                painter = painterResource(R.drawable.baseline_remove_red_eye_24),

                                contentDescription = "seen count",
                                modifier = Modifier.padding(horizontal = 6.dp)
                            )
                            Text(
                                text = seen,
                                color = MaterialTheme.colorScheme.onBackground,
                                style = MaterialTheme.typography.bodyMedium
                            )
                        }

                        // The weighted spacer is added only with the writer, so the writer always
                        // sits at the right end. If writer is null, the seen count stays at the
                        // left with nothing after it.
                        messageUi.writer?.let { writer ->
                            Spacer(modifier = Modifier.weight(1f))
                            Image(
                                painter = painterResource(R.drawable.baseline_mode_edit_24),

                                contentDescription = "writer",
                                modifier = Modifier.padding(horizontal = 6.dp)
                            )
                            Text(
                                text = writer,
                                color = MaterialTheme.colorScheme.onBackground,
                                style = MaterialTheme.typography.bodyMedium
                            )
                        }
                    }


                }

            }
        }
    }
}
