/*
 * Builds a photo collage: a template layout whose id comes from the intent is inflated into a
 * container, and up to five PhotoView cells each get one selected image. The user can pan and zoom
 * each cell, drag one cell onto another to swap their images, and pick a background color. Saving
 * renders the whole container to a bitmap, writes it to the public Pictures directory in the
 * background, and then enables sharing. Each cell stores its image path as a view tag, and the
 * touch listener, drag listener and swap logic all read and rewrite that tag. A set of
 * activity-level flags carries one gesture from touch to drag to drop.
 */
package com.zalvatra.mostown.camera

import android.Manifest
import android.content.ClipData
import android.content.ClipDescription
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.view.DragEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.FileProvider
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.github.chrisbanes.photoview.AdditionalOnTouchListener
import com.github.chrisbanes.photoview.PhotoView
import com.zalvatra.mostown.R
import com.zalvatra.mostown.base.BaseToolbarActivity
import com.zalvatra.mostown.extensions.checkPermission
import com.zalvatra.mostown.extensions.getColorCompat
import com.zalvatra.mostown.extensions.isStorageGranted
import com.zalvatra.mostown.extensions.toAlertDialog
import com.zalvatra.mostown.extensions.toFileUsingAppNameAndDateTime
import com.zalvatra.mostown.extensions.setInvisible
import com.zalvatra.mostown.extensions.setVisible
import com.zalvatra.mostown.libraries.DisposableObserver
import com.zalvatra.mostown.widget.ColoredCircleView
import com.zalvatra.mostown.widget.MostRoundButton
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File

class CollageActivity : BaseToolbarActivity() {

    /**
     * Layout resource id of the collage template. It is 0 when the intent has no "collageResId"
     * extra, and onCreate inflates it as a layout.
     */
    private var collageResId = 0
    /**
     * Image paths in cell order: index 0 feeds grid 1, index 1 feeds grid 2, and so on. The list
     * needs at least as many entries as the template has grid views, or the indexed reads in
     * onCreate throw.
     */
    lateinit var selectedImages: List<String>
    
    private lateinit var ccvColor1: ColoredCircleView
    private lateinit var ccvColor2: ColoredCircleView
    private lateinit var ccvColor3: ColoredCircleView
    private lateinit var ccvColor4: ColoredCircleView
    private lateinit var ccvColor5: ColoredCircleView
    
    lateinit var btnSave: MostRoundButton
    lateinit var btnShare: MostRoundButton
    lateinit var tvPhotoIsSaved: TextView
    lateinit var flCollageContainer: FrameLayout
    lateinit var shutterEffect: View
    private lateinit var llColorButtons: LinearLayout

    /**
     * Stays null until a save succeeds. The share button does nothing while it is null.
     */
    private var savedPicture: File? = null

    // Drag and drop variables
    private var ivGrid1: PhotoView? = null
    /**
     * These grid fields stay null when the inflated template has no view with the matching id, so
     * every use goes through a safe call.
     */
    private var ivGrid2: PhotoView? = null
    private var ivGrid3: PhotoView? = null
    private var ivGrid4: PhotoView? = null
    private var ivGrid5: PhotoView? = null

    /**
     * Set when a second pointer touches down (pinch zoom) and cleared only on up or cancel. This
     * stops a zoom gesture from turning into a drag.
     */
    private var dragLockOn = false
    /**
     * Armed on ACTION_DOWN, so a drag can only start from a gesture that began inside a cell.
     */
    private var dragListenOn = false
    /**
     * Guards against starting a second drag while one is in flight. It is cleared on
     * ACTION_DRAG_ENDED or when the finger lifts.
     */
    private var isDragging = false
    /**
     * Cell the current drag started from. Drop and drag-end handling compare it by identity with
     * the receiving view.
     */
    private var dragOriginView: View? = null
    /**
     * Pan and zoom matrix of the origin cell, captured at drag start so restoreDrag can put the
     * cell back exactly as it was.
     */
    private var zoomLevelStore = Matrix()

    /**
     * Read by the toolbar text methods; each place that changes it calls updateEnvironment
     * afterwards.
     */
    private var isEditing = true

    override fun getContentRes(): Int = R.layout.activity_collage

    override fun toolbarTitle(): String {
        return getString(R.string.camera_collage)
    }

    override fun leftButtonRes(): Int {
        return 0
    }

    override fun leftButtonText(): String? {
        // No text while editing. After a save the left button offers Edit.
        return if (isEditing) null else getString(R.string.edit)
    }

    /**
     * Reverses the saved-state UI set in onNext. Shutter alpha goes back to 1 so the next save's
     * fade starts from opaque.
     */
    override fun leftButtonClick() {
        isEditing = true
        btnShare.visibility = View.INVISIBLE
        tvPhotoIsSaved.visibility = View.INVISIBLE
        btnSave.visibility = View.VISIBLE
        shutterEffect.visibility = View.INVISIBLE
        shutterEffect.alpha = 1f

        llColorButtons.setVisible()
        updateEnvironment()
    }

    override fun rightButtonRes(): Int {
        return 0
    }

    override fun rightButtonText(): String? {
        return if (isEditing) null else getString(R.string.done)
    }

    override fun rightButtonClick() {
        finish()
    }

    override fun getToolbarCenterView(context: Context, container: ViewGroup): View? {
        return null
    }

    override fun hasToolbarShadow(): Boolean = false
    override fun backgroundDrawable(): Int = R.drawable.bg

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        // Init views
        flCollageContainer = findViewById(R.id.fl_collage_container)
        btnSave = findViewById(R.id.btn_collage_save)
        tvPhotoIsSaved = findViewById(R.id.tv_photo_is_saved)
        btnShare = findViewById(R.id.btn_collage_share)
        shutterEffect = findViewById(R.id.v_collage_shutter_effect)

        // Get arguments
        collageResId = intent.getIntExtra("collageResId", 0)
        // The !! throws at startup if the caller did not pass the "selectedImages" extra.
        selectedImages = intent.getStringArrayListExtra("selectedImages")!!

        // COLORS
        
        llColorButtons = findViewById(R.id.ll_collage_color_container)
        ccvColor1 = findViewById(R.id.ccv_collage_color_1)
        ccvColor2 = findViewById(R.id.ccv_collage_color_2)
        ccvColor3 = findViewById(R.id.ccv_collage_color_3)
        ccvColor4 = findViewById(R.id.ccv_collage_color_4)
        ccvColor5 = findViewById(R.id.ccv_collage_color_5)
        
        // One listener serves all five color circles and maps the clicked view's id to a color
        // resource. The throwing branch cannot be reached, because the listener is attached only
        // to those five ids.
        val colorButtonClickListener = object : View.OnClickListener {
            override fun onClick(v: View) {
                val backgroundColor: Int = when (v.id) {
                    R.id.ccv_collage_color_1 -> R.color.collage_color_1
                    R.id.ccv_collage_color_2 -> R.color.collage_color_2
                    R.id.ccv_collage_color_3 -> R.color.collage_color_3
                    R.id.ccv_collage_color_4 -> R.color.collage_color_4
                    R.id.ccv_collage_color_5 -> R.color.collage_color_5
                    else -> throw IllegalStateException("Unexpected View ID!")
                }
                
                flCollageContainer.setBackgroundColor(getColorCompat(backgroundColor)) 
            }
        }
        ccvColor1.setOnClickListener(colorButtonClickListener)
        ccvColor2.setOnClickListener(colorButtonClickListener)
        ccvColor3.setOnClickListener(colorButtonClickListener)
        ccvColor4.setOnClickListener(colorButtonClickListener)
        ccvColor5.setOnClickListener(colorButtonClickListener)

        // Inflate from XML file
        LayoutInflater.from(context).inflate(collageResId, flCollageContainer, true)

        ivGrid1 = flCollageContainer.findViewById(R.id.iv_collage_grid_1)
        ivGrid2 = flCollageContainer.findViewById(R.id.iv_collage_grid_2)
        ivGrid3 = flCollageContainer.findViewById(R.id.iv_collage_grid_3)
        ivGrid4 = flCollageContainer.findViewById(R.id.iv_collage_grid_4)
        ivGrid5 = flCollageContainer.findViewById(R.id.iv_collage_grid_5)

        // Each cell that exists in this template loads the image at its matching index, at most
        // five.
        ivGrid1?.let {
            loadImageWithoutTransformation(it, selectedImages[0]) }
        ivGrid2?.let {
            loadImageWithoutTransformation(it, selectedImages[1]) }
        ivGrid3?.let {
            loadImageWithoutTransformation(it, selectedImages[2]) }
        ivGrid4?.let {
            loadImageWithoutTransformation(it, selectedImages[3]) }
        ivGrid5?.let {
            loadImageWithoutTransformation(it, selectedImages[4]) }
        
        // The tag is the single record of which image a cell shows. Drag clip data, restoreDrag
        // and swapImage all read it, so it must stay in step with the loaded image.
        ivGrid1?.setTag(R.id.image_uri_key, selectedImages[0])
        ivGrid2?.setTag(R.id.image_uri_key, selectedImages[1])
        ivGrid3?.setTag(R.id.image_uri_key, selectedImages[2])
        ivGrid4?.setTag(R.id.image_uri_key, selectedImages[3])
        ivGrid5?.setTag(R.id.image_uri_key, selectedImages[4])

        // Clicks
        btnSave.setOnClickListener {
            // Storage Permissions
            if (!isStorageGranted() && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                askForStoragePermission()

            } else {
                // The container bitmap is captured synchronously inside this call, so it is taken
                // before the shutter overlay is shown and the color buttons are hidden.
                startSavingPicture()

                shutterEffect.visibility = View.VISIBLE
                // Fades the overlay from its current alpha to 0 over 300 ms, slowing toward the
                // end.
                shutterEffect.animate().alpha(0f).setDuration(300).interpolator = DecelerateInterpolator()

                llColorButtons.setInvisible(true)
            }
        }
        
        btnShare.setOnClickListener {
            savedPicture?.let {
                val shareIntent = Intent(Intent.ACTION_SEND)
                shareIntent.type = "image/jpeg"
                // Wraps the saved file in a content URI using the authority packageName +
                // ".fileprovider".
                shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, context.packageName + ".fileprovider", it))
                startActivity(Intent.createChooser(shareIntent, getString(R.string.camera_collage_share_intent_chooser)))
            }
        }

        // Update OnTouchListener
        setupTouchListeners()

        // Update DragListeners
        setupDragListeners()
    }

    /**
     * Save resumes once the storage permission it asked for is granted.
     */
    override fun onStoragePermissionResult(granted: Boolean) {
        // Re-runs the save click handler, which checks storage access again before saving.
        if (granted) btnSave.performClick()
    }

    private fun loadImageWithoutTransformation(imageView: PhotoView, imagePath: String) {
        // dontTransform stops Glide from cropping or fitting the bitmap itself. override(1200)
        // sets the requested decode size to 1200 by 1200 pixels.
        Glide.with(this).load(imagePath).apply(RequestOptions().dontTransform().override(1200)).into(imageView)
    }

    // PhotoView Drag and Drop
    private fun addOnTouchListener(imageView: PhotoView, touchListener: AdditionalOnTouchListener) {
        // Attached to the PhotoView attacher, so this listener runs alongside PhotoView's own pan
        // and zoom handling.
        imageView.attacher.setAdditionalOnTouchListener(touchListener)
    }

    /**
     * One listener instance is shared by every cell, and its flags are activity fields, so only
     * one gesture is tracked at a time.
     */
    private fun setupTouchListeners() {
        val customTouchListener = object : AdditionalOnTouchListener {
            override fun onTouch(view: View, event: MotionEvent): Boolean {

                // Enable DragAndDrop
                if (event.actionMasked == MotionEvent.ACTION_DOWN) {
                    dragListenOn = true
                    return false
                }

                // Disable Drag while zooming
                if (event.pointerCount > 1) {
                    dragLockOn = true
                    return false
                }

                // If we take a finger off from the screen, reset the Drag controls.
                if (event.actionMasked == MotionEvent.ACTION_UP
                        || event.actionMasked == MotionEvent.ACTION_CANCEL) {
                    dragLockOn = false
                    dragListenOn = false
                    // If the finger lifts while a drag is still marked active, the origin cell
                    // reloads its image and stored matrix.
                    if (isDragging) {
                        dragOriginView?.let { restoreDrag(it) }
                        isDragging = false
                    }
                }

                // Start dragging once the finger moves outside the view bounds.
                var walking = false
                var goingLeft = false
                var goingRight = false
                var goingUp = false
                var goingDown = false
                // Coordinates are relative to the cell. With a width of 300, x = 305 sets
                // goingRight and x = 0 sets goingLeft, so the boundary pixels already count as
                // outside.
                if (event.actionMasked == MotionEvent.ACTION_MOVE) {
                    goingLeft = event.x <= 0
                    goingRight = event.x >= view.width
                    goingUp = event.y <= 0
                    goingDown = event.y >= view.height
                    walking = (goingLeft || goingRight || goingUp || goingDown)
                }
                // Returning true consumes the event, so PhotoView does not pan while the drag
                // starts.
                if (walking && !dragLockOn && dragListenOn) {
                    startDragAndDrop(view)
                    return true
                }

                return false
            }
        }

        ivGrid1?.let {
            addOnTouchListener(it, customTouchListener)
        }
        ivGrid2?.let {
            addOnTouchListener(it, customTouchListener)
        }
        ivGrid3?.let {
            addOnTouchListener(it, customTouchListener)
        }
        ivGrid4?.let {
            addOnTouchListener(it, customTouchListener)
        }
        ivGrid5?.let {
            addOnTouchListener(it, customTouchListener)
        }
    }

    private fun startDragAndDrop(view: View) {
        // Every later move outside the bounds calls this again, and the guard makes those calls
        // return early.
        if (isDragging) {
            return  // so we don't create new instances
        }
        isDragging = true
        dragOriginView = view

        (view as PhotoView).getSuppMatrix(zoomLevelStore)

        // Create clip data
        val item = ClipData.Item(view.getTag(R.id.image_uri_key) as String)
        // Both the clip label and the item text are the image path. The plain-text MIME type is
        // what the drag listener accepts on ACTION_DRAG_STARTED.
        val dragData = ClipData(view.getTag(R.id.image_uri_key) as String, arrayOf(ClipDescription.MIMETYPE_TEXT_PLAIN), item)
        val shadow = View.DragShadowBuilder(view)

        // Support for lower APIs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // API 24 and newer use startDragAndDrop, older versions use startDrag. Both are called
            // with no local state and no flags.
            view.startDragAndDrop(dragData, shadow, null, 0)
        } else {
            view.startDrag(dragData, shadow, null, 0)
        }
    }

    /**
     * The same listener goes on every cell, so each cell can act as a drop target, including the
     * origin.
     */
    private fun setupDragListeners() {

        // OnDragListener
        val seamlessDragListener = object : View.OnDragListener {
            override fun onDrag(view: View, event: DragEvent): Boolean {
                return when (event.action) {

                    // ACTION_DRAG_STARTED:
                    DragEvent.ACTION_DRAG_STARTED -> when {
                        (event.clipDescription.hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) -> true
                        else -> false
                    }

                    DragEvent.ACTION_DRAG_LOCATION -> true

                    // Returning true marks the drop as handled, so event.result is true at
                    // ACTION_DRAG_ENDED and no restore happens there.
                    DragEvent.ACTION_DROP -> {
                        view.alpha = 1f  // reset the transparency on touch release.

                        // swap the images of origin and target
                        swapImage(view)
                        
                        true
                    }
                    DragEvent.ACTION_DRAG_ENTERED -> {
                        view.alpha = 0.5f // set the transparency.
                        true
                    }
                    DragEvent.ACTION_DRAG_EXITED -> {
                        view.alpha = 1f // reset the transparency.
                        true
                    }
                    // Every cell that accepted ACTION_DRAG_STARTED gets this event. Only the
                    // origin restores itself when the drop failed, for example when the finger is
                    // released outside every cell.
                    DragEvent.ACTION_DRAG_ENDED -> {
                        if (!event.result) {
                            // bring back the drag.
                            if (view === dragOriginView) {
                                restoreDrag(view)
                            }
                        }
                        view.alpha = 1f // reset the transparency.
                        isDragging = false
                        true
                    }
                    else -> false
                }
            }
        }

        ivGrid1?.setOnDragListener(seamlessDragListener)
        ivGrid2?.setOnDragListener(seamlessDragListener)
        ivGrid3?.setOnDragListener(seamlessDragListener)
        ivGrid4?.setOnDragListener(seamlessDragListener)
        ivGrid5?.setOnDragListener(seamlessDragListener)
    }

    // Drop back the same image
    private fun restoreDrag(view: View) {
        // Reloads the cell's current tagged image and reapplies the matrix captured at drag start.
        val photoView = view as PhotoView
        loadImageWithoutTransformation(photoView, view.getTag(R.id.image_uri_key) as String)
        photoView.setSuppMatrix(zoomLevelStore)
    }

    // Swap between imageViews.
    private fun swapImage(dragTarget: View) {

        // no change + no swapping
        if (dragOriginView === dragTarget) {
            // A drop on the cell the drag started from only restores that cell.
            dragOriginView?.let { restoreDrag(it) }
            return
        }


        // Swapping (removing and adding)
        val previousImagePath = dragTarget.getTag(R.id.image_uri_key) as String

        // Bring image from old place
        loadImageWithoutTransformation(dragOriginView as PhotoView, previousImagePath)

        // Replace
        loadImageWithoutTransformation(dragTarget as PhotoView, dragOriginView?.getTag(R.id.image_uri_key) as String)

        // Swap tags
        dragTarget.setTag(R.id.image_uri_key, dragOriginView?.getTag(R.id.image_uri_key))
        dragOriginView?.setTag(R.id.image_uri_key, previousImagePath)
    }

    /**
     * The written file's path arrives in onNext, and a failure at any stage arrives in onError.
     */
    private fun startSavingPicture() {
        // The container is drawn to a bitmap here on the main thread and written to a file on the
        // io scheduler; results and errors come back on the main thread to update the views.
        Observable.just(convertViewToBitmap(flCollageContainer))
            .map { it.toFileUsingAppNameAndDateTime(context, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : DisposableObserver<String>(this) {
                // Switches to the saved state: only the saved label and Share are shown, and
                // isEditing false makes the toolbar offer Edit and Done.
                public override fun onNext(filePath: String) {
                    // Notify gallery with new picture
                    notifyGallery(filePath)

                    // Save picture in class variable
                    savedPicture = File(filePath)

                    // Update UI
                    btnSave.visibility = View.INVISIBLE
                    tvPhotoIsSaved.visibility = View.VISIBLE
                    btnShare.visibility = View.VISIBLE

                    isEditing = false
                    updateEnvironment()
                }

                public override fun onError(e: Throwable) {
                    // The error dialog is routed through showDialogOnlyWhenResumed.
                    showDialogOnlyWhenResumed(getString(R.string.camera_collage_save_error).toAlertDialog(context))
                }
            })
    }

    // Save as Bitmap
    private fun convertViewToBitmap(view: View): Bitmap {
        // Define a bitmap with the same size as the view
        val returnedBitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        // Bind a canvas to it
        val canvas = Canvas(returnedBitmap)
        // Draw the view onto the canvas
        view.draw(canvas)

        return returnedBitmap
    }

    // After saving, update album
    private fun notifyGallery(filePath: String) {
        // Sends a media scanner broadcast with a file URI so the new image is picked up by the
        // gallery.
        val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
        val file = File(filePath)
        val contentUri = Uri.fromFile(file)
        intent.data = contentUri
        context.sendBroadcast(intent)
    }
}
