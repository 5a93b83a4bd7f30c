/*
 * Binds one Friend to a list row with an avatar, a display name and a type label. Setters record
 * what changed as bits in mDirtyFlags and ask for a rebind. executeBindings later takes and clears
 * those bits under the object's lock, then updates the views the bits cover. Bit 0x1 marks a new
 * friend and 0x4 a full refresh, so the mask 0x5 means either. The display name falls back to the
 * wx nickname when the dt nickname is empty.
 */
package com.quarelia.safebox.databinding

import android.util.SparseIntArray
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.databinding.adapters.TextViewBindingAdapter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory
import com.quarelia.safebox.BR
import com.quarelia.safebox.R
import com.quarelia.safebox.model.Friend

class ListItemFriendBindingImpl private constructor(
    bindingComponent: DataBindingComponent?, root: View,
    bindings: Array<Any>
) :
    ListItemFriendBinding(bindingComponent, root, 0,
        bindings[1] as ImageView,
        bindings[2] as TextView,
        bindings[3] as TextView,
        bindings[4] as ImageView
    ) {
    /**
     * Starts with every bit set, so a binding counts as pending until the first executeBindings
     * clears it.
     */
    @JvmField
    var mDirtyFlags: Long = -1

    @JvmField
    val mboundView0: ConstraintLayout = bindings[0] as ConstraintLayout

    /**
     * mapBindings fills five slots from root: slot 0 is the root layout, and sViewsWithIds places
     * selection_img at slot 4.
     */
    constructor(bindingComponent: DataBindingComponent?, root: View)
            : this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5,
        null, sViewsWithIds))


    init {
        this.friendImage.tag = null
        this.friendName.tag = null
        this.friendTyp.tag = null
        this.mboundView0.tag = null
        // Tagging the root with this binding lets it be found again from the view, and
        // invalidateAll then schedules the first bind.
        root.setTag(R.id.dataBinding, this)
        invalidateAll()
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            return mDirtyFlags != 0L
        }
    }

    override fun invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x4L
        }
        requestRebind()
    }

    override fun setFriend(friend: Friend?) {
        this.mFriend = friend
        // The bit is set under the same lock executeBindings uses, so a change made after a bind
        // has taken its flags is kept for the next pass.
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x1L
        }
        super.requestRebind()
    }
    override fun setClickListener(clickListener: View.OnClickListener?) {
    }
    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        when (variableId) {
            // Returns false for any other variable id, so the caller can tell the id was not used
            // by this layout.
            BR.friend -> setFriend(variable as Friend?)
            BR.clickListener -> setClickListener(variable as View.OnClickListener?)
            else -> return false
        }
        return true
    }
    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean = false
    public override fun executeBindings() {
        var dirtyFlags: Long
        // Copies and clears the flags in one locked step, so the views are updated outside the
        // lock from the copy.
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0
        }

        var nickNameEmpty = false
        var friendGroup: Boolean
        var friendAvatar: String? = null
        var typeText: String? = null
        var friendNickName: String? = null
        var friendWxNickName: String? = null
        val mFriendTmp = mFriend


        if (dirtyFlags and 0x5L != 0L) {
            if (mFriendTmp != null) {
                friendGroup = mFriendTmp.group
                friendAvatar = mFriendTmp.avatar
                friendNickName = mFriendTmp.dtnickName
            } else {
                friendGroup = false
                friendAvatar = null
                friendNickName = null
            }
            if (dirtyFlags and 0x5L != 0L) {
                if (friendGroup) dirtyFlags = dirtyFlags or 0x40L
                else dirtyFlags = dirtyFlags or 0x20L
            }
            // A friend whose group flag is set gets the group label and any other gets the friend
            // label; a null friend counts as not a group.
            if (friendGroup) typeText = this.friendTyp.resources.getString(com.quarelia.safebox.R.string.group_encrypt)
            else typeText = this.friendTyp.resources.getString(com.quarelia.safebox.R.string.friend_encrypt)

            // A null nickname leaves nickNameEmpty false, so friendName is set to null rather than
            // to the fallback.
            if (friendNickName != null) nickNameEmpty = friendNickName.isEmpty()
            if (dirtyFlags and 0x5L != 0L) {
                if (nickNameEmpty) dirtyFlags = dirtyFlags or 0x10L
                else dirtyFlags = dirtyFlags or 0x8L
            }
        }

        // Bit 0x10 is set above only when the nickname is empty, so the wx nickname is read only
        // then. Example: a dtnickName of "" sets 0x10, and a wxnickName of "Ann" becomes the shown
        // name.
        if (dirtyFlags and 0x10L != 0L) {
            if (mFriendTmp != null) friendWxNickName = mFriendTmp.wxnickName
        }

        if (dirtyFlags and 0x5L != 0L) {
            if (nickNameEmpty) friendNickName = friendWxNickName
        }

        if (dirtyFlags and 0x5L != 0L) {
            // Glide shows the launcher icon until the avatar loads, then fades the image in over
            // 300 ms.
            Glide.with(this.friendImage. getContext()). load(friendAvatar).
            placeholder(R.drawable.ic_launcher).transition(DrawableTransitionOptions().crossFade(DrawableCrossFadeFactory.Builder(300).setCrossFadeEnabled(false))).into(friendImage!!)
            TextViewBindingAdapter.setText(this.friendName, friendNickName)
            TextViewBindingAdapter.setText(this.friendTyp, typeText)
        }

    }



    companion object {
        @JvmField
        val sViewsWithIds = SparseIntArray().apply{
            put(R.id.selection_img, 4)
        }

    }
}
