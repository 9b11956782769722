/*
 * Holds the nested data of one response: ExerciseNewBean at the top groups a Renwu block, a
 * Shiming block, four benefit groups and five claim flags, and most blocks are built from small
 * title/icon/msg holders. Every property has a default, so any of these objects can be built with
 * no arguments; a value that is not given reads as an empty string, an empty nested object, null
 * for pet_name, or "0" for a flag.
 */
package com.tellerel.core.http.bean

open class TitleIcon(val title: String = "", val icon: String = "", val msg: String = "")
/**
 * These subclasses add nothing to TitleIcon; they only give each block its own type while all of
 * them share title, icon and msg.
 */
class Xinshou : TitleIcon()
class Chengjiu : TitleIcon()
class JifenMall : TitleIcon()
class Jinri : TitleIcon()
class Dzp : TitleIcon()
class Yjsw : TitleIcon()
class Xhhs : TitleIcon()
class Hyzx : TitleIcon()
class Yqhy : TitleIcon()
class LyscFuli : TitleIcon()
class TqHuodong : TitleIcon()
class Sqk(val title: String = "", val huiyuan_url: String = "")
class Shiming(val bg_img: String = "", val sm_img: String = "")
class PtFuli(val title: String = "", val sqk: Sqk = Sqk(), val hyzx: Hyzx = Hyzx(), val yqhy: Yqhy = Yqhy())
class JxFuli(val title: String = "", val dzp: Dzp = Dzp(), val yjsw: Yjsw = Yjsw(), val xhhs: Xhhs = Xhhs())
class RmHuodong(val title: String = "", val rmhd: Rmhd = Rmhd()) {
    class Rmhd(val type: String = "")
}
class Renwu(
    val face: String = "", val pet_name: Any? = null, val qiandao: String = "", val xinshou: Xinshou = Xinshou(), val chengjiu: Chengjiu = Chengjiu(),
    val jifen_mall: JifenMall = JifenMall(), val jinri: Jinri = Jinri()
)

/** Claim flags: "1" can claim, "0" claimed. */
class ExerciseNewBean(
    val renwu: Renwu = Renwu(), val shiming: Shiming = Shiming(), val pt_fuli: PtFuli = PtFuli(), val jx_fuli: JxFuli = JxFuli(),
    val lysc_fuli: LyscFuli = LyscFuli(), val rm_huodong: RmHuodong = RmHuodong(), val tq_huodong: TqHuodong = TqHuodong(),
    private val is_6: String = "0", private val is_60: String = "0", private val is_100: String = "0", private val is_198: String = "0", private val is_ptb: String = "0"
) {
    /**
     * The flags are private and are read only through these functions of the same names, which
     * return the stored string unchanged.
     */
    fun is_6() = is_6
    fun is_60() = is_60
    fun is_100() = is_100
    fun is_198() = is_198
    fun is_ptb() = is_ptb
}
