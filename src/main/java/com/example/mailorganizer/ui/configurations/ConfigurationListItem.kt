/*
 * Renders one incoming configuration as an expandable list item. The header shows the
 * configuration's name, its folder count, an info button and an enable switch, and the panel below
 * it lists the folders under an add-folder row. A view model keyed by the configuration's key
 * holds the state and receives every click. Opening the panel asks that view model to load
 * folders, and each folder row gets its own ConfigFolderItemViewModel whose callbacks lead back to
 * the same list-item view model.
 */
package com.example.mailorganizer.ui.configurations

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AddCircle
import androidx.compose.material.icons.filled.Info
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.example.mailorganizer.helper.http.dto.config.IncomingConfigurationDto
import com.example.mailorganizer.ui.utils.AppPreviewWrapper
import com.example.mailorganizer.ui.utils.AppSwitch
import com.example.mailorganizer.ui.utils.ExtendableItemContainer
import com.example.mailorganizer.ui.utils.ItemContainer
import com.example.mailorganizer.viewmodel.configuration.ConfigFolderItemViewModel
import com.example.mailorganizer.viewmodel.configuration.ConfigurationListItemViewModel
import org.koin.androidx.compose.koinViewModel

/**
 * Koin resolves the view model with config.key as its key, so each configuration gets its own
 * instance, and two items with the same key share one. The caller's modifier is reused on inner
 * icons, texts and the switch, so padding given from outside repeats on each of them.
 */
@Composable
fun ConfigurationListItem(
    config: IncomingConfigurationDto,
    vm: ConfigurationListItemViewModel = koinViewModel(key = config.key),
    modifier: Modifier = Modifier,
    expanded: Boolean = false
) {
    ExtendableItemContainer(
        panelComponent = {
            ItemContainer(
                startComponent = {
                    Icon(
                        imageVector = Icons.Filled.AddCircle,
                        contentDescription = null,
                        modifier = modifier
                            .fillMaxWidth()
                            .height(30.dp)
                    )
                },
                onContentClicked = { vm.onAddFolderClick() },
            ) {
            }
            val folders by vm.folders.collectAsState()
            folders.value.map {
                // This folder view model is built anew on each recomposition of the panel and is
                // not remembered.
                ConfigFolderItem(
                    ConfigFolderItemViewModel(
                        it,
                        onSettingsClick = vm::onEditFolderClick,
                        onItemClicked = vm::onFolderClicked,
                        onChange = vm::onFolderSwitch
                    )
                )
            }
        },
        modifier = modifier.padding(5.dp),
        onExpand = { vm.loadFolders() },
        expanded = expanded,
        endComponent = {
            val isEnabled = remember { vm.isEnabled }
            AppSwitch(
                isEnabled.value,
                onCheckedChange = vm::onChange,
                modifier = modifier
                    .padding(0.dp, 0.dp, 0.dp, 0.dp)
            )
        },
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = vm.displayName.value,
                    modifier = modifier.padding(5.dp),
                    overflow = TextOverflow.Ellipsis,
                    softWrap = false,
                    maxLines = 1
                )

                Row(
                    modifier = modifier
                        .padding(5.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                )
                {
                    Text("Elements: ")
                    Text(vm.folderCount.value.toString())
                }
            }

            IconButton(
                modifier = Modifier
                    .align(Alignment.CenterVertically)
                    .padding(0.dp, 0.dp, 0.dp, 0.dp),
                onClick = vm::onItemClicked
            ) {
                Icon(Icons.Filled.Info, "logs")
            }
        }
    }

    // Hand the configuration to the view model once this item enters the composition
    DisposableEffect(Unit) {
        // With Unit as the key this runs once per entry into the composition, so a new config
        // passed to the same item does not reach init again, and the empty onDispose releases
        // nothing.
        vm.init(config)

        onDispose {
        }
    }
}


@Preview
@Composable
fun ConfigurationListItemPreview() {
    AppPreviewWrapper {
        // The preview uses a fake configuration and forces the panel open, so the folder rows show
        // without a tap.
        ConfigurationListItem(FakeData.FakeConfigurationListItemFactory(), expanded = true)
    }
}
