/*
 * Models the home data. HomeBeans holds the slide list, an optional Xsfl that wraps a Renwu from
 * the exercise beans, and nine titled Sections whose items are TopList, ZhongBangList, HuaZhiList
 * or KaiFuList. Through MultiItemEntity it reports itemType, which is 0 unless a value is passed.
 * Every property has a default, so a value that is not given reads as an empty string, an empty
 * list or null.
 */
package com.tellerel.core.http.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

class Slide(val gid: String = "", val image: String = "")
/**
 * Here biaoqian is a single string, while the other item types hold a list of strings.
 */
class TopList(val id: String = "", val icon: String = "", val name: String = "", val biaoqian: String = "", val type: String = "")
/**
 * Six of the sections share this type: zhongbang, hot, xiaobian, zhongbang_xinyou, renqi and
 * genuine. zhekou is nullable and stays null when no value is given.
 */
class ZhongBangList(
    val id: String = "", val icon: String = "", val name: String = "", val type: String = "", val zhekou: String? = null,
    val biaoqian: ArrayList<String> = ArrayList(), val size: String = ""
)
/**
 * video is nullable, so an item can have only an image.
 */
class HuaZhiList(
    val id: String = "", val video: String? = null, val image: String = "", val icon: String = "", val name: String = "", val point: String = "",
    val type: String = "", val biaoqian: ArrayList<String> = ArrayList(), val zhekou: String? = null
)
/**
 * This item names its game by game_id rather than id, and its zhekou is a non-null string.
 */
class KaiFuList(
    val game_id: String = "", val icon: String = "", val name: String = "", val server_name: String = "", val time: String = "",
    val zhekou: String = "", val type: String = "", val biaoqian: ArrayList<String> = ArrayList()
)
/** A home row's titled list. */
class Section<T>(val title: String = "", val msg: String = "", val list: ArrayList<T> = ArrayList())
/**
 * renwu stays null unless a value is given.
 */
class Xsfl(val renwu: Renwu? = null)

/** One home row (itemType picks the row); the whole home response is parsed into it too. */
class HomeBeans(
    val slide: ArrayList<Slide> = ArrayList(), val xsfl: Xsfl? = null, val top: Section<TopList> = Section(),
    val zhongbang_list: Section<ZhongBangList> = Section(), val huazhi_list: Section<HuaZhiList> = Section(),
    val hot_list: Section<ZhongBangList> = Section(), val xiaobian_list: Section<ZhongBangList> = Section(), val kaifu: Section<KaiFuList> = Section(),
    val zhongbang_xinyou_list: Section<ZhongBangList> = Section(), val renqi_list: Section<ZhongBangList> = Section(),
    val genuine_list: Section<ZhongBangList> = Section(),
    override val itemType: Int = 0
) : MultiItemEntity
