/*
 * Lists the performer's content folders, deletes a folder from its row, and starts posting a new
 * one from a gallery picture. Injection in onAttach sets the four lateinit dependencies before
 * anything reads them. The fetch and delete calls share one CompositeDisposable, run on the
 * executor's schedulers, and are cleared when the view is destroyed. The adapter owns the rows: a
 * fetch replaces all of them, and a successful delete removes only that folder. Failures from
 * either call pass through both error mappers and are shown by the hosting BaseActivity.
 */
package com.brinorel.feature.mycontent

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brinorel.App
import com.brinorel.audio.uriToFile
import com.brinorel.common.base.BaseActivity
import com.brinorel.common.base.ViewErrorMapper
import com.brinorel.core.domain.ErrorMapper
import com.brinorel.core.domain.UseCaseExecutor
import com.brinorel.feature.mycontent.post.MyContentPostActivity
import com.brinorel.image.loadUrl
import com.brinorel.messenger.mycontent.MyContentRepository
import com.brinorel.modelcenter.R
import io.reactivex.disposables.CompositeDisposable
import java.io.File
import org.openapitools.client.models.CreateMyContentDTO
import org.openapitools.client.models.MyContentFolderDTO

/**
 * The profile tab's content feed: the performer's folders of content, each with its first image, its text and who
 * sees it. A row's delete removes its folder; the add button picks a picture from the gallery, which
 * [MyContentPostActivity] posts with its text and price. The list is read again each time the page resumes.
 */
class MyContentComponent : Fragment() {

    /**
     * Set by App.component().inject in onAttach. Reading any of these four before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var myContentRepository: MyContentRepository
    lateinit var useCaseExecutor: UseCaseExecutor
    lateinit var errorMapper: ErrorMapper
    lateinit var viewErrorMapper: ViewErrorMapper

    private val disposables = CompositeDisposable()
    /**
     * The adapter's delete callback is this fragment's delete. A tap therefore goes straight to
     * the server, and the row disappears only after that call succeeds.
     */
    private val adapter = FolderAdapter(::delete)

    /**
     * Registered as a field initializer, so it exists before the fragment is created, as the
     * Activity Result API requires. The result is dropped when the fragment has no context or the
     * pick was cancelled (null uri). The picture is copied to a cache file named with the current
     * millis, so picks made in different milliseconds get different files.
     */
    private val picker = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        val context = context ?: return@registerForActivityResult
        uri ?: return@registerForActivityResult
        val file = context.contentResolver.uriToFile(uri, File(context.cacheDir, "my_content_${System.currentTimeMillis()}.jpg"))
        startActivity(MyContentPostActivity.createIntent(context, file))
    }

    override fun onAttach(context: Context) {
        // Injection comes before super.onAttach, so the fields are set before any later lifecycle
        // step uses them.
        App.component().inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_my_content, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<RecyclerView>(R.id.rvMyContent).also {
            it.layoutManager = LinearLayoutManager(view.context)
            it.adapter = adapter
        }
        view.findViewById<View>(R.id.tvAddContent).setOnClickListener { picker.launch("image/*") }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning from the post screen reloads the list. A null data
        // list is shown as an empty one.
        disposables.add(
            myContentRepository.getMyContents(FOLDERS)
                .subscribeOn(useCaseExecutor.subscribeScheduler())
                .observeOn(useCaseExecutor.observeScheduler())
                .subscribe({ adapter.show(it.data.orEmpty()) }, ::showError)
        )
    }

    override fun onDestroyView() {
        // clear, unlike dispose, leaves the composite usable, so the next onResume can add to it
        // again. Pending callbacks no longer run after the view is gone.
        disposables.clear()
        super.onDestroyView()
    }

    /**
     * A folder whose id is null makes the !! throw before any request is sent.
     */
    private fun delete(folder: MyContentFolderDTO) {
        disposables.add(
            myContentRepository.deleteMyContent(FOLDERS, folder.id!!)
                .subscribeOn(useCaseExecutor.subscribeScheduler())
                .observeOn(useCaseExecutor.observeScheduler())
                .subscribe({ adapter.remove(folder) }, ::showError)
        )
    }

    /**
     * The throwable is mapped to a domain error, then to a view error. Nothing is shown when the
     * host is not a BaseActivity.
     */
    private fun showError(error: Throwable) {
        (activity as? BaseActivity)?.showError(viewErrorMapper.map(errorMapper.map(error)))
    }

    /** The folders' rows: the first image, the text, public or exclusive, and the delete button. */
    private class FolderAdapter(private val onDelete: (MyContentFolderDTO) -> Unit) :
        RecyclerView.Adapter<FolderAdapter.FolderHolder>() {

        private val folders = mutableListOf<MyContentFolderDTO>()

        /**
         * Replaces the whole list and redraws every row.
         */
        fun show(items: List<MyContentFolderDTO>) {
            folders.clear()
            folders.addAll(items)
            notifyDataSetChanged()
        }

        /**
         * Looks the folder up with indexOf, so equals decides the match. If a fetch has already
         * dropped the folder, nothing happens; otherwise only that row is removed and animated.
         */
        fun remove(folder: MyContentFolderDTO) {
            val index = folders.indexOf(folder)
            if (index >= 0) {
                folders.removeAt(index)
                notifyItemRemoved(index)
            }
        }

        override fun getItemCount() = folders.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            FolderHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_my_content, parent, false))

        override fun onBindViewHolder(holder: FolderHolder, position: Int) {
            val folder = folders[position]
            holder.itemView.findViewById<ImageView>(R.id.ivContentImage).loadUrl(folder.images?.firstOrNull()?.contentUrl)
            holder.itemView.findViewById<TextView>(R.id.tvContentText).text = folder.text
            // Any privacy other than EXCLUSIVE, including null, shows the public label.
            holder.itemView.findViewById<TextView>(R.id.tvContentPrivacy).setText(
                if (folder.privacy == CreateMyContentDTO.Privacy.EXCLUSIVE) R.string.my_content_exclusive else R.string.my_content_public
            )
            // The listener is set again on every bind, so a recycled holder deletes the folder it
            // now shows.
            holder.itemView.findViewById<View>(R.id.tvDeleteContent).setOnClickListener { onDelete(folder) }
        }

        class FolderHolder(view: View) : RecyclerView.ViewHolder(view)
    }

    private companion object {
        /**
         * The content type sent with both the fetch and the delete.
         */
        const val FOLDERS = "folders"
    }
}
