/*
 * Acts as a launch gate that uses Remote Config flags and Play billing state to choose between a
 * subscription intro and going straight to MainGallery. onCreate starts ads and then either skips
 * billing when "active_sub" is false or calls initSub. initSub sets up IabHelper, queries owned
 * items and, if neither configured SKU is owned, shows a looping image pager with two purchase
 * buttons. The "is_ads" preference in the "gallery" file is set to 1 when a listed subscription is
 * owned or just bought, and to 0 when billing is off or none is found. Purchase results come back
 * through onActivityResult, which hands them to the helper.
 */
package com.LanneLix.PrivatePhoto.Gallery.main

import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.os.Handler
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import android.support.v4.view.PagerAdapter
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.Toast

import com.LanneLix.PrivatePhoto.Gallery.R
import com.LanneLix.PrivatePhoto.Gallery.fragment.BlankFragment
import com.LanneLix.PrivatePhoto.Gallery.model.FirebaseConfig
import com.LanneLix.PrivatePhoto.Gallery.subscription.helper.IabHelper
import com.LanneLix.PrivatePhoto.Gallery.subscription.helper.IabResult
import com.LanneLix.PrivatePhoto.Gallery.subscription.helper.Inventory
import com.LanneLix.PrivatePhoto.Gallery.subscription.helper.Purchase
import com.LanneLix.PrivatePhoto.Gallery.util.GalleryAds

import kotlinx.android.synthetic.main.activity_intro.*

import java.util.ArrayList

class MainActivity : AppCompatActivity() {

    private lateinit var sharedPreferences: SharedPreferences
    /**
     * One editor is kept for the activity's life, and every write through it is followed by apply,
     * which saves asynchronously.
     */
    private lateinit var editor: SharedPreferences.Editor
    /**
     * This stays null when "active_sub" is false, and the buy methods and onActivityResult check
     * for that before using it.
     */
    internal var mBillingHelper: IabHelper? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        sharedPreferences = getSharedPreferences("gallery", 0)
        editor = sharedPreferences.edit()
        // Ads are initialized on every launch, before either path is taken.
        GalleryAds.initGallery(this, FirebaseConfig.getInstance().config.getLong("time_interval").toInt())
        if (FirebaseConfig.getInstance().config.getBoolean("active_sub")) {
            initSub()
        } else {
            editor.putInt("is_ads", 0)
            editor.apply()
            // Finishing before starting the gallery keeps this screen out of the back stack.
            finish()
            startActivity(Intent(this, MainGallery::class.java))
        }
    }

    private fun initSub() {
        // IabHelper takes the Base64 public key used to check purchase signatures, and its setup
        // is asynchronous, reporting through the listener below.
        mBillingHelper = IabHelper(this, "YOUR_BASE64_ENCODED_PUBLIC_KEY")
        try {
            mBillingHelper!!.startSetup(object : IabHelper.OnIabSetupFinishedListener {
                @Throws(IabHelper.IabAsyncInProgressException::class)
                override fun onIabSetupFinished(result: IabResult) {
                    // When setup fails, the gallery opens without a new is_ads write, so any value
                    // stored earlier stays in effect.
                    if (result.isFailure) {
                        finish()
                        startActivity(Intent(this@MainActivity, MainGallery::class.java))
                        return
                    }
                    mBillingHelper!!.queryInventoryAsync(object : IabHelper.QueryInventoryFinishedListener {
                        override fun onQueryInventoryFinished(result: IabResult?, inventory: Inventory) {
                            // Owning either SKU named by the "key_free" or "key_paid" config value
                            // counts as subscribed.
                            if (inventory.hasPurchase(FirebaseConfig.getInstance().config.getString("key_free")) || inventory.hasPurchase(FirebaseConfig.getInstance().config.getString("key_paid"))) {
                                editor.putInt("is_ads", 1)
                                editor.apply()
                                startActivity(Intent(this@MainActivity, MainGallery::class.java))
                                finish()
                            } else {
                                editor.putInt("is_ads", 0)
                                editor.apply()
                                // The layout is only set on this branch, so view_pager, the
                                // indicator and the buttons exist only here.
                                setContentView(R.layout.activity_intro)
                                val list = ArrayList<Int>()
                                list.add(R.drawable.i1)
                                list.add(R.drawable.i2)
                                list.add(R.drawable.i3)
                                list.add(R.drawable.i4)
                                list.add(R.drawable.i5)
                                val fragmentList = ArrayList<BlankFragment>()
                                for (i in list.indices) {
                                    val blankFragment = BlankFragment()
                                    val bundle = Bundle()
                                    bundle.putInt("key", list[i])
                                    blankFragment.arguments = bundle
                                    fragmentList.add(blankFragment)
                                }
                                val num = list.size
                                // Start near the middle of the long page range so the intro can be swiped both ways
                                val mid = if (num > 0) 100000 / num / 2 * num else 0
                                // The adapter reports 100000 pages and maps each position to an
                                // image by position modulo num, which makes the images repeat
                                // endlessly.
                                view_pager!!.adapter = ViewPagerAdapter(supportFragmentManager, list, num, 100000)
                                // With five images, mid is 100000 / 5 / 2 * 5 = 50000, and 50000 %
                                // 5 = 0, so the pager opens on the first image with about 50000
                                // pages to swipe either way.
                                view_pager!!.currentItem = mid
                                // The indicator is given the real image count, not the pager's
                                // virtual page count.
                                indicator_spring!!.setViewPager(view_pager, num)
                                // The close button appears only after three seconds, and closing
                                // opens the gallery with is_ads already set to 0 above.
                                Handler().postDelayed(object : Runnable {
                                    override fun run() {
                                        imgCancel.visibility = View.VISIBLE
                                        imgCancel.setOnClickListener(object : View.OnClickListener {
                                            override fun onClick(v: View) {
                                                finish()
                                                startActivity(Intent(this@MainActivity, MainGallery::class.java))
                                            }
                                        })
                                    }
                                }, 3000)
                                // Each button starts a purchase for one of the two configured
                                // SKUs, and an IabAsyncInProgressException is only logged, so the
                                // intro stays open.
                                buttonFree.setOnClickListener(object : View.OnClickListener {
                                    override fun onClick(v: View) {
                                        try {
                                            buySubscriptionFree()
                                        } catch (e: IabHelper.IabAsyncInProgressException) {
                                            e.printStackTrace()
                                        }

                                    }
                                })
                                buttonSub.setOnClickListener(object : View.OnClickListener {
                                    override fun onClick(v: View) {
                                        try {
                                            buySubscriptionYearly()
                                        } catch (e: IabHelper.IabAsyncInProgressException) {
                                            e.printStackTrace()
                                        }

                                    }
                                })
                            }
                        }
                    })

                }
            })
        } catch (e: IabHelper.IabAsyncInProgressException) {
            e.printStackTrace()
        }

    }

    /**
     * Starts the purchase flow for the "key_free" SKU with request code 1001 and does nothing
     * while the helper is null. The result arrives through onActivityResult and then this
     * listener.
     */
    @Throws(IabHelper.IabAsyncInProgressException::class)
    internal fun buySubscriptionFree() {
        if (null != mBillingHelper) {
            try {
                mBillingHelper!!.launchSubscriptionPurchaseFlow(this,
                        FirebaseConfig.getInstance().config.getString("key_free"),
                        1001,
                        object : IabHelper.OnIabPurchaseFinishedListener {
                            override fun onIabPurchaseFinished(result: IabResult, purchase: Purchase?) {

                                // A failed or cancelled purchase leaves the intro open, while a
                                // success for this SKU stores is_ads = 1 and moves on to the
                                // gallery.
                                if (result.isFailure) {
                                    return
                                } else if (purchase!!.sku == FirebaseConfig.getInstance().config.getString("key_free")) {
                                    editor.putInt("is_ads", 1)
                                    editor.apply()
                                    startActivity(Intent(this@MainActivity, MainGallery::class.java))
                                    finish()
                                }

                            }
                        })
            } catch (ise: IllegalStateException) {
                // An IllegalStateException is met with a retry message and flagEndAsync, which
                // clears the helper's busy state so a later tap can start a new flow.
                Toast.makeText(this, "Please retry in a few seconds.", Toast.LENGTH_SHORT).show()
                mBillingHelper!!.flagEndAsync()
            }

        }
    }

    /**
     * This follows the same flow as buySubscriptionFree but for the "key_paid" SKU. Both use
     * request code 1001, and each listener checks the returned SKU against its own key.
     */
    @Throws(IabHelper.IabAsyncInProgressException::class)
    internal fun buySubscriptionYearly() {
        if (null != mBillingHelper) {
            try {
                mBillingHelper!!.launchSubscriptionPurchaseFlow(this,
                        FirebaseConfig.getInstance().config.getString("key_paid"),
                        1001,
                        object : IabHelper.OnIabPurchaseFinishedListener {
                            override fun onIabPurchaseFinished(
                                    result: IabResult,
                                    purchase: Purchase?
                            ) {
                                if (result.isFailure) {
                                    return
                                } else if (purchase!!.sku == FirebaseConfig.getInstance().config.getString("key_paid")) {
                                    editor.putInt("is_ads", 1)
                                    editor.apply()
                                    startActivity(Intent(this@MainActivity, MainGallery::class.java))
                                    finish()
                                }
                            }
                        })
            } catch (ise: IllegalStateException) {
                Toast.makeText(this, "Please retry in a few seconds.", Toast.LENGTH_SHORT).show()
                mBillingHelper!!.flagEndAsync()
            }

        }
    }

    /**
     * Purchase results reach the helper here, and without this forwarding the purchase listeners
     * above would not be called.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // When billing was never set up, only the superclass handles the result.
        if (mBillingHelper == null) return
        if (!mBillingHelper!!.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Serves mAllNum virtual pages that cycle through the mNum image ids, creating a new
     * BlankFragment for each requested position.
     */
    inner class ViewPagerAdapter(
            mSupportFragmentManager: FragmentManager,
            strings: ArrayList<Int>,
            private val mNum: Int,
            private val mAllNum: Int
    ) : FragmentStatePagerAdapter(mSupportFragmentManager) {

        private val mStrings: ArrayList<Int> = strings

        override fun getItem(position: Int): Fragment {
            val blankFragment = BlankFragment()
            val bundle = Bundle()
            if (mNum > 0) {
                // With five images, position 7 gets mStrings[2], and with no images the bundle
                // stays empty.
                bundle.putInt("key", mStrings[position % mNum])
            }
            blankFragment.arguments = bundle
            return blankFragment
        }

        override fun getCount(): Int {
            return mAllNum
        }

        override fun getItemPosition(`object`: Any): Int {
            // POSITION_NONE makes the pager treat every item as changed on notifyDataSetChanged,
            // so its fragments are recreated rather than kept.
            return PagerAdapter.POSITION_NONE
        }
    }

    /**
     * Back from any state opens the gallery, and is_ads keeps whatever value was last written.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        finish()
        startActivity(Intent(this, MainGallery::class.java))
    }
}
