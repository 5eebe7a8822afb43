/*
 * Plain holder for the version fields that VersionService reads from parsed update XML.
 */
package com.zendefen.zendefen.service

data class UpdateInfo(
    var versioncode: String,
    var versionname: String,
    var url: String,
    var description: String,
    private val url_server: String
)
