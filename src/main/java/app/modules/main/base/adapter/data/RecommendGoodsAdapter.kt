package app.modules.main.base.adapter.data

/** Turns a page of goods into the items of a showcase list. */
class RecommendGoodsAdapter<T : Any> {

    fun convert(data: List<T>?): List<Any> = data.orEmpty()
}
