package com.cytanex.libanalytics

/**
 * Instagram and Facebook map to the short strings inst and fb.
 */
enum class `Analytics$ShareEvent$Network`(val analyticsValue: String) {
  Instagram("inst"), Facebook("fb"), WhatsApp("whatsapp"), Other("other")
}
