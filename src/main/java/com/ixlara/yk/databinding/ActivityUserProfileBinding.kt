package com.ixlara.yk.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.ixlara.yk.R

/**
 * Binding for activity_user_profile: a LinearLayout root with the user icon, the name, and the
 * sign-out and account-deletion buttons.
 */
class ActivityUserProfileBinding(
    private val rootView: LinearLayout, val userIcon: ImageView, val userName: TextView, val logout: TextView, val logOff: TextView
) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        fun inflate(inflater: LayoutInflater) = bind(inflater.inflate(R.layout.activity_user_profile, null, false))
        /**
         * Views are looked up once, and a missing ID throws here because the fields are non-null.
         */
        fun bind(v: View) = ActivityUserProfileBinding(
            v as LinearLayout, v.findViewById(R.id.userIcon), v.findViewById(R.id.userName), v.findViewById(R.id.logout), v.findViewById(R.id.logOff)
        )
    }
}
