/*
 * Read-only strings naming an access key pair, security token, bucket, endpoint, expiry and
 * region.
 */
package com.weldavio.meeting.model

data class OssBean(
    val access_key_id: String,
    val access_key_secret: String,
    val bucket: String,
    val endpoint: String,
    val expired_at: String,
    val security_token: String,
    val region: String, //可用区（域）
)
