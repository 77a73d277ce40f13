/*
 * Shows one PageFragment per showcase group, and each page finds its group by the type in its
 * arguments. setViewModel must come before setGroups, which stores the groups, redraws the pages
 * and refreshes each group's first page. Each page uses its parent fragment's
 * HomeShowcaseViewModel and observes its group's goods. When its list can no longer scroll down,
 * the page asks for the next page.
 */
package cn.briletia.gumpert.main.ui.home.adapter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.core.main.base.router.ModuleRouter
import cn.briletia.gumpert.main.model.beans.HomeShowcaseGroup
import cn.briletia.gumpert.main.model.beans.RecommendGood
import cn.briletia.gumpert.main.ui.home.HomeShowcaseViewModel

/** One page per showcase group, each listing that group's goods; a new set of groups reloads their first pages. */
class HomeShowCasePagerAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {

    private var groups: List<HomeShowcaseGroup> = emptyList()
    private lateinit var mViewModel: HomeShowcaseViewModel

    fun setViewModel(viewModel: HomeShowcaseViewModel) {
        mViewModel = viewModel
    }

    fun setGroups(groups: List<HomeShowcaseGroup>) {
        this.groups = groups
        notifyDataSetChanged()
        groups.forEach { mViewModel.refresh(it.type) }
    }

    fun getGroup(position: Int) = groups[position]

    override fun getItemCount() = groups.size

    override fun createFragment(position: Int): Fragment =
        PageFragment().apply { arguments = bundleOf("type" to groups[position].type) }

    /** The goods of one group, two a row; reaching the end loads the next page. */
    class PageFragment : Fragment() {

        /**
         * Scoped to the parent fragment, whose children these pages are, so all pages read one map
         * of groups.
         */
        private val viewModel by viewModels<HomeShowcaseViewModel>({ requireParentFragment() })

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
            RecyclerView(inflater.context)

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            val type = requireArguments().getInt("type")
            val adapter = HomeItemAdapter<RecommendGood> { Triple(it.pic_url, it.title, it.price_str) }
            adapter.setOnItemClickListener { _, _, position -> ModuleRouter.open(requireContext(), adapter.items[position].target) }
            (view as RecyclerView).run {
                layoutManager = GridLayoutManager(context, 2)
                this.adapter = adapter
                addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        // canScrollVertically(1) is false at the bottom; loadMore's own checks
                        // hold off repeated calls there.
                        if (!recyclerView.canScrollVertically(1)) viewModel.loadMore(type)
                    }
                })
            }
            // setList replaces the rows with the group's whole list, which already has each loaded
            // page appended.
            viewModel.group(type).goods.observe(viewLifecycleOwner) { adapter.setList(it) }
        }
    }
}
