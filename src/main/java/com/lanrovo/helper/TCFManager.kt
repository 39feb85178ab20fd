/*
 * Builds and reads IAB TCF consent strings for the app. encodedTCF feeds the user's purpose,
 * vendor, special-feature and legitimate-interest choices into a TCStringBuilderFactory builder
 * and adds publisher restrictions. It mirrors each piece into CacheManager and returns the encoded
 * string. decodedTCF turns a string back into a TCString. Both do their work only on API level 24
 * or higher and otherwise return an empty string or null, and callers reach them through
 * sharedInstance.
 */
package com.lanrovo.helper

import android.content.Context
import android.os.Build

import com.lanrovo.helper.core.tcf.TCString
import com.lanrovo.helper.core.tcf.TCStringBuilderFactory
import com.lanrovo.helper.core.tcf.TCStringDecoder
import com.lanrovo.helper.core.tcf.helper.BitSetIntIterable
import com.lanrovo.helper.core.tcf.helper.PublisherRestrictionEntry
import com.lanrovo.helper.core.tcf.helper.RestrictionType
import com.lanrovo.helper.models.Purpose
import com.lanrovo.helper.models.PurposeExternal
import com.lanrovo.helper.models.SpecialFeature
import com.lanrovo.helper.models.Vendor
import com.lanrovo.helper.models.VendorFake

import java.util.Date
import java.util.Locale

class TCFManager private constructor() {

    companion object {
        /**
         * The constructor is private, so this is the only instance the class creates; JvmField
         * exposes it to Java as a plain static field, and being a var it can be reassigned.
         */
        @JvmField
        var sharedInstance = TCFManager()
    }

    /**
     * Returns the current date when stateCmp is 0, otherwise the creation date of the
     * existing TC string if it has one, else the current date.
     */
    private fun resolveCreatedDate(stateCmp: Int, tcString: TCString?): Date {
        // For example, stateCmp 2 with a decoded string that has a creation date keeps that
        // earlier date, while stateCmp 0 always starts a fresh date even if a string exists.
        return if (stateCmp == 0) Date() else if (tcString != null && tcString.created != null) tcString.created else Date()
    }

    fun decodedTCF(tcfString: String?): TCString? {
        var tcString: TCString? = null

        // Any exception from decoding, including TCStringDecodeException subclasses, is swallowed,
        // so null means either an old API level, bad input or a failed decode.
        if (Build.VERSION.SDK_INT >= 24) {
            tcString = try {
                TCStringDecoder.decode(tcfString)
            } catch (e: Exception) {
                null
            }
        }

        return tcString
    }

    fun encodedTCF(
            context: Context,
            consentScreen: Int,
            publisherCC: String,
            vendorListVersion: Int,
            listIABPurpose: List<Purpose>,
            listIABVendors: List<Vendor>,
            listSpecialFeatures: List<SpecialFeature>,
            listMFPurposes: List<PurposeExternal>?,
            listLGPurposes: List<Purpose>?,
            listLGVendors: ArrayList<Vendor>?,
            listFakeVendors: List<VendorFake>,
            stateCmp: Int,
            listPurposeMNG: ArrayList<PurposeExternal>?,
            tCFString: TCString?,
            version: Long
    ): String {

        var tcString = ""

        // Below API 24 nothing is built or cached and the empty string is returned.
        if (Build.VERSION.SDK_INT >= 24) {

            // Version, policy version and CMP id are fixed, and lastUpdated is now. The consent
            // language is the device language when its length equals
            // Constants.Default.VALID_LENGTH, else Constants.Default.DEF_LANG. The created date
            // uses the cached stateCmp, or 0 when CacheManager.getInstance yields null, rather
            // than the stateCmp parameter.
            val encoderBuilder = TCStringBuilderFactory.newBuilder()
                    .version(2)
                    .cmpVersion(version.toInt())
                    .tcfPolicyVersion(2)
                    .cmpId(44)
                    .lastUpdated(Date())
                    .consentScreen(consentScreen)
                    .consentLanguage(Language(Locale.getDefault().language.takeIf { it.length == Constants.Default.VALID_LENGTH }
                            ?: Constants.Default.DEF_LANG).toString())
                    .vendorListVersion(vendorListVersion)
                    .publisherCC(publisherCC).isServiceSpecific(true)
                    .useNonStandardStacks(false)
                    .purposeOneTreatment(false)
                    .addVendorConsent(BitSetIntIterable.fromVendors(listIABVendors))
                    .addPurposesConsent(BitSetIntIterable.fromPurpose(listIABPurpose))
                    .addPurposesLITransparency(BitSetIntIterable.fromPurpose(listLGPurposes))
                    .addVendorLegitimateInterest(BitSetIntIterable.fromVendors(listLGVendors))
                    .addSpecialFeatureOptIns(BitSetIntIterable.fromSpecialFeatures(listSpecialFeatures))
                    .created(resolveCreatedDate(CacheManager.getInstance(context)?.stateCmp
                            ?: 0, tCFString))

            /**
             * Always re-write the publisher restrictions
             */
            CacheManager.getInstance(context)?.cleanAllPublisherRestrictionsMNG()
            // Each managed purpose gets a REQUIRE_CONSENT restriction over the IAB vendors that
            // fromVendorsEx picks for its id. The fake vendors are tried only when that set is
            // empty, and when both are empty the purpose gets no entry and nothing is cached. The
            // cache was cleared just before, so purposes dropped from the list keep no old
            // restrictions.
            if (listPurposeMNG != null && listPurposeMNG.size > 0) {
                for (i in listPurposeMNG.indices) {
                    var auxPublisherLI = BitSetIntIterable.fromVendorsEx(listIABVendors, listPurposeMNG[i].id)
                    if (!auxPublisherLI.isEmpty) {
                        encoderBuilder.addPublisherRestrictionEntry(
                                PublisherRestrictionEntry.newBuilder()
                                        .addVendor(BitSetIntIterable.fromVendorsEx(listIABVendors, listPurposeMNG[i].id))
                                        .restrictionType(RestrictionType.REQUIRE_CONSENT)
                                        .purposeId(listPurposeMNG[i].id)
                                        .build()
                        )
                        // Cached under the purpose id as a string, with the same vendor set that
                        // was placed in the entry.
                        CacheManager.getInstance(context)?.savePublisherRestrictions(listPurposeMNG[i].id.toString(), BitSetIntIterable.fromVendorsEx(listIABVendors, listPurposeMNG[i].id))
                    } else {
                        // No IAB vendor matched, fall back to the fake vendors
                        auxPublisherLI = BitSetIntIterable.fromVendorsFake(listFakeVendors, listPurposeMNG[i].id)

                        if (!auxPublisherLI.isEmpty) {
                            encoderBuilder.addPublisherRestrictionEntry(
                                    PublisherRestrictionEntry.newBuilder()
                                            .addVendor(BitSetIntIterable.fromVendorsFake(listFakeVendors, listPurposeMNG[i].id))
                                            .restrictionType(RestrictionType.REQUIRE_CONSENT)
                                            .purposeId(listPurposeMNG[i].id)
                                            .build()
                            )
                            CacheManager.getInstance(context)?.savePublisherRestrictions(listPurposeMNG[i].id.toString(), BitSetIntIterable.fromVendorsFake(listFakeVendors, listPurposeMNG[i].id))
                        }

                    }
                }
            }

            /**
             * Always re-write the MF publisher restrictions
             */
            CacheManager.getInstance(context)?.cleanAllPublisherRestrictionsMF()
            if (listMFPurposes != null && listMFPurposes.size > 0) {
                for (i in listMFPurposes.indices) {
                    // Only MF purposes with an id above 3 get a restriction, always on the vendor
                    // set {1}; for ids 2, 4 and 7, entries are added for 4 and 7 only.
                    if (listMFPurposes[i].id > 3) {
                        encoderBuilder.addPublisherRestrictionEntry(
                                PublisherRestrictionEntry.newBuilder()
                                        .addVendor(BitSetIntIterable.from(intArrayOf(1)))
                                        .restrictionType(RestrictionType.REQUIRE_CONSENT)
                                        .purposeId(listMFPurposes[i].id)
                                        .build()
                        )
                        CacheManager.getInstance(context)?.savePublisherRestrictionsMF(listMFPurposes[i].id.toString())
                    }
                }
            }

            /**
             * Save the TCF keys locally
             */
            CacheManager.getInstance(context)?.saveTCFKeys(
                publisherCC,
                BitSetIntIterable.fromVendors(listIABVendors),
                BitSetIntIterable.fromPurpose(listIABPurpose),
                BitSetIntIterable.fromSpecialFeatures(listSpecialFeatures),
                BitSetIntIterable.fromVendors(listLGVendors),
                BitSetIntIterable.fromPurposeExternal(listMFPurposes),
                encoderBuilder.encode(),
                BitSetIntIterable.fromPurpose(listLGPurposes),
                stateCmp,
                listMFPurposes,
                version
            )

            // The builder is encoded a second time for the return value.
            tcString = encoderBuilder.encode()
        }
        return tcString
    }
}
