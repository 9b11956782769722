package com.gushenge.core.beans

import org.litepal.crud.LitePalSupport
import java.io.Serializable

class SmsResult(val reg: Int = 0, val sessionid: String = "")
class Safety(val nav: ArrayList<Nav> = ArrayList()) {
    class Nav(val name: String = "", val status: String = "")
}
class IndexTop(val name: String = "", val type: Int = 0) : Serializable

/** A game as listed by the API; also the saved download row (LitePal table Game). */
class Game : LitePalSupport() {
    var gid = ""
    var gameId = ""
    var name = ""
    var icon = ""
    var type = ""
    var aurl = ""
    var packageName = ""
    var shoucang = "0"
    var shoucang_id = ""
}
