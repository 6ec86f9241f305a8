/*
 * Wraps SkuDetails for display; a title of "Premium (App)" shows only "Premium", the text before "
 * (".
 */
package com.eldetor.wedbox.domain.model

import com.android.billingclient.api.SkuDetails

class Product(val skuDetails: SkuDetails) {
    val titleFormatted = skuDetails.title.substringBefore(" (")
    val description = skuDetails.description
    val price = skuDetails.price
    var isBought = false
}
