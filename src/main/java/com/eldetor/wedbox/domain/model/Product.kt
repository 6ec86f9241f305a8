package com.eldetor.wedbox.domain.model

import com.android.billingclient.api.SkuDetails

class Product(val skuDetails: SkuDetails) {
    // Play adds the app's name in brackets to each title
    val titleFormatted = skuDetails.title.substringBefore(" (")
    val description = skuDetails.description
    val price = skuDetails.price
    var isBought = false
}
