/*
 * True only when the connectivity service exists and its active network reports connected; false
 * otherwise.
 */
package com.ixlara.yk.components

import android.content.Context
import android.net.ConnectivityManager

@Suppress("DEPRECATION")
fun Context.isConnected(): Boolean =
    (getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager)?.activeNetworkInfo?.isConnected == true
