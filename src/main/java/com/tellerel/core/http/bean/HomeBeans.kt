package com.tellerel.core.http.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

class Slide(val gid: String = "", val image: String = "")
class TopList(val id: String = "", val icon: String = "", val name: String = "", val biaoqian: String = "", val type: String = "")
class ZhongBangList(
    val id: String = "", val icon: String = "", val name: String = "", val type: String = "", val zhekou: String? = null,
    val biaoqian: ArrayList<String> = ArrayList(), val size: String = ""
)
class HuaZhiList(
    val id: String = "", val video: String? = null, val image: String = "", val icon: String = "", val name: String = "", val point: String = "",
    val type: String = "", val biaoqian: ArrayList<String> = ArrayList(), val zhekou: String? = null
)
class KaiFuList(
    val game_id: String = "", val icon: String = "", val name: String = "", val server_name: String = "", val time: String = "",
    val zhekou: String = "", val type: String = "", val biaoqian: ArrayList<String> = ArrayList()
)
class Top(val title: String = "", val msg: String = "", val list: ArrayList<TopList> = ArrayList())
class ZhongBang(val title: String = "", val list: ArrayList<ZhongBangList> = ArrayList())
class HuaZhi(val title: String = "", val msg: String = "", val list: ArrayList<HuaZhiList> = ArrayList())
class KaiFu(val title: String = "", val msg: String = "", val list: ArrayList<KaiFuList> = ArrayList())
class Xsfl(val renwu: Renwu? = null)

/** One home row (itemType picks the row); the whole home response is parsed into it too. */
class HomeBeans(
    val slide: ArrayList<Slide> = ArrayList(), val xsfl: Xsfl? = null, val top: Top = Top(), val zhongbang_list: ZhongBang = ZhongBang(),
    val huazhi_list: HuaZhi = HuaZhi(), val hot_list: ZhongBang = ZhongBang(), val xiaobian_list: ZhongBang = ZhongBang(), val kaifu: KaiFu = KaiFu(),
    val zhongbang_xinyou_list: ZhongBang = ZhongBang(), val renqi_list: ZhongBang = ZhongBang(), val genuine_list: ZhongBang = ZhongBang(),
    override val itemType: Int = 0
) : MultiItemEntity
