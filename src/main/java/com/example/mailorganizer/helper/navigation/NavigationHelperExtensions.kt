/*
 * Builds the route string for each screen and hands it to navigate, so the route layout lives in
 * one place. Query values are joined with commas rather than ampersands. For example, config key
 * c1 and folder f2 give folder?key=c1,folder=f2, so the matching route patterns must parse that
 * form.
 */
package com.example.mailorganizer.helper.navigation

import com.example.mailorganizer.helper.http.dto.action.IncomingActionDto
import com.example.mailorganizer.helper.http.dto.config.IncomingConfigurationDto
import com.example.mailorganizer.helper.http.dto.folder.IncomingFolderShortDto

fun INavigationHelper.toSettings() {
    this.navigate("settings")
}
fun INavigationHelper.toAdminSettings() {
    this.navigate("settings/admin/imap/list")
}
fun INavigationHelper.toEditImapServerSettings(id: String) {
    this.navigate("settings/admin/imap?server=$id")
}
fun INavigationHelper.toAddImapServerSettings() {
    this.navigate("settings/admin/imap")
}

fun INavigationHelper.toListConfig() {
    this.navigate("config/list")
}
fun INavigationHelper.toAddConfig() {
    this.navigate("config")
}
fun INavigationHelper.toEditConfig(config: IncomingConfigurationDto) {
    this.navigate("config?key=${config.key}")
}
fun INavigationHelper.toAddFolder(config: IncomingConfigurationDto) {
    // The folder value is left empty here, while toEditFolder fills it with the folder key.
    this.navigate("folder?key=${config.key},folder=")
}
fun INavigationHelper.toEditFolder(config: IncomingConfigurationDto, folder: IncomingFolderShortDto) {
    this.navigate("folder?key=${config.key},folder=${folder.key}")
}
fun INavigationHelper.toListAction(config: IncomingConfigurationDto, folder: IncomingFolderShortDto) {
    this.navigate("action/list?key=${config.key},folder=${folder.key}")
}
/**
 * String overload for callers holding only keys; it builds the same route as the DTO version.
 */
fun INavigationHelper.toListAction(config: String, folder: String) {
    this.navigate("action/list?key=${config},folder=${folder}")
}
fun INavigationHelper.toAddAction() {
    // Action routes take config and folder from the last setRouteArguments call, so cConfig and
    // cFolder must already be set. A null value is interpolated as the text null.
    val p = currentParams
    this.navigate("action?key=${p.cConfig},folder=${p.cFolder},action=")
}
fun INavigationHelper.toEditAction(action: IncomingActionDto) {
    val p = currentParams
    this.navigate("action?key=${p.cConfig},folder=${p.cFolder},action=${action.key}")
}

fun INavigationHelper.toCustomThemes() {
    this.navigate("settings/themes/list")
}
fun INavigationHelper.toEditTheme(themeName: String) {
    this.navigate("settings/themes?theme=${themeName}")
}
