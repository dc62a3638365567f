/*
 * Bmob user with three extra text fields, each defaulting to empty.
 */
package com.ixlara.yk.bean

import cn.bmob.v3.BmobUser

class UserBean : BmobUser() {
    var openID = ""
    var nickname = ""
    var usericon = ""
}
