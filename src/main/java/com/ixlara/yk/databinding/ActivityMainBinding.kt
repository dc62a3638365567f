/*
 * Binding for activity_main, whose root is the CoordinatorMenu itself. bind casts to it, so a
 * layout with any other root throws. It collects fifteen children by ID: the top layout, the pager
 * and bottom navigation, the sign-in area and user views, the side-menu entries, the version text
 * and the book list.
 */
package com.ixlara.yk.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.ixlara.yk.R
import com.ixlara.yk.widget.CoordinatorMenu

/** activity_main; slideMenu and coordinatorMenu are the one side menu, the root. */
class ActivityMainBinding(
    private val rootView: CoordinatorMenu, val topLayout: LinearLayout, val viewPager: ViewPager2,
    val bottomNavigation: BottomNavigationView, val loginView: View, val userIcon: ImageView, val userName: TextView,
    val labelManager: TextView, val contactUs: TextView, val privacyPolicy: TextView, val userAgreement: TextView,
    val exportExcel: TextView, val moreOption: TextView, val checkUpdate: TextView, val versionText: TextView,
    val bookList: RecyclerView,
) : ViewBinding {
    val slideMenu = rootView
    val coordinatorMenu = rootView
    override fun getRoot() = rootView

    companion object {
        /**
         * No parent is given, so the returned view is the layout's own root, as the cast needs.
         */
        fun inflate(inflater: LayoutInflater) = bind(inflater.inflate(R.layout.activity_main, null, false))
        /**
         * A missing ID passes null into a non-null field, so construction throws instead of
         * leaving a null view.
         */
        fun bind(v: View) = ActivityMainBinding(
            v as CoordinatorMenu, v.findViewById(R.id.topLayout), v.findViewById(R.id.viewPager),
            v.findViewById(R.id.bottomNavigation), v.findViewById(R.id.loginView), v.findViewById(R.id.userIcon),
            v.findViewById(R.id.userName), v.findViewById(R.id.labelManager), v.findViewById(R.id.contactUs),
            v.findViewById(R.id.privacyPolicy), v.findViewById(R.id.userAgreement), v.findViewById(R.id.exportExcel),
            v.findViewById(R.id.moreOption), v.findViewById(R.id.checkUpdate), v.findViewById(R.id.versionText),
            v.findViewById(R.id.bookList),
        )
    }
}
