package com.tellerel.core.http.bean

class RecoverSmallListItem(val uid: String = "", val id: String = "", val appid: String = "", val user_name: String = "", val reg_time: String = "", val game: String = "")
/** A whole-body list answer. */
class Listing<T>(val code: Int = 0, val data: ArrayList<T> = ArrayList(), val message: String = "")
typealias RecoverList = Listing<RecoverSmallListItem>
class RecoverRule(val content: String = "")
class TryGameBean(val data: ArrayList<TryGameData> = ArrayList(), val msg: String = "")
class TryGameData(
    val id: String = "", val start_time: String = "", val end_time: String = "", val jiangli: String = "", val tiaojian: String = "",
    val num: Int = 0, val ok: Int = 0, val status: Int = 0
)
class StrategyBeanItem(val title: String = "", val time: String? = null, val end_time: String? = null, val curl: String = "")
class UserCard(val data: Card = Card()) {
    class Card(val name: String = "", val idcard: String = "")
}
typealias GameTodayBean = Listing<GameToday>
class GameToday(val title: String = "", val list: ArrayList<GameTodayList> = ArrayList())
class GameTodayList(
    val id: String = "", val name: String = "", val type: String = "", val zhekou: String = "", val icon: String = "",
    val shoufa: String? = null, val biaoqian: ArrayList<String>? = null
)
class VideoList(val is_video: Int = 0, val video: String? = null, val image: String? = null)
class RightData(
    val id: String = "", val name: String = "", val type: String = "", val icon: String = "", val biaoqian: ArrayList<String> = ArrayList(),
    val zhekou: String? = null, val video_list: VideoList = VideoList()
)
class Page<T>(val p: Int = 1, val max_p: Int = 1, val data: ArrayList<T> = ArrayList())
class HomeOthersNewBeanItem(
    val id: String = "", val name: String = "", val type: String = "", val icon: String = "", val biaoqian: ArrayList<String> = ArrayList(),
    val video: String? = null, val image: String = "", val zhekou: String? = null
)
class CommentBeanItem(val user_name: String = "", val time: String = "", val content: String = "", val face: String = "")
class GameLeftBeanItem(val id: Int = 0, val name: String = "", var bgcolor: Int = 0, var color: Int = 0)
class GameDetail(
    val name: String = "", val icon: String = "", val biaoqian: ArrayList<String> = ArrayList(), val jinquan: String = "", val jinquan_price: String = "",
    val num_a: String = "", val type: String = "", val size: String = "", val point: String = "", val aurl: String = "",
    val shoucang: String = "0", val shoucang_id: String = "", val content: String = "", val fuli_info: String = ""
)
class BangDanBean(val data: DataBean? = null) {
    class DataBean(val zhongbang_list: ZhongbangListBean? = null) {
        class ZhongbangListBean(val title: String = "", val list: ArrayList<ListBean>? = null) {
            class ListBean(
                val id: String = "", val icon: String = "", val name: String = "", val type: String = "", val zhekou: String? = null,
                val biaoqian: ArrayList<String>? = null, val size: String? = null
            )
        }
    }
}
