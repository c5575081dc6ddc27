/*
 * Sends a license check tagged with a random nonce and validates the answer before passing it on.
 * checkAccess skips the check when the policy already allows access. Otherwise it stores a new
 * ResultRouter as the one pending request and hands that router's listener to the licensing
 * service. The service calls an Answer, which moves onto the main thread and claims the pending
 * router through take. route then picks the handling by response code, and a licensed answer must
 * first pass validate's signature and field checks. onDestroy clears the pending router, so late
 * answers are ignored.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;

import com.android.vending.licensing.LicensingServiceStandIn;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * Asks the licensing service whether this package is licensed, validates the answer and routes it to
 * the activity helper through a ResultRouter.
 */
public final class LicenseVerifier
{
    private static final String TAG = "LicenseVerifier";

    private final LicensePolicy policy;
    private final PublicKey publicKey;
    private final String packageName;
    private final String versionCode;
    /**
     * Main-thread handler: Answer reposts answers from other threads here, and onDestroy clears
     * whatever is still queued.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Source of the per-request nonce that a signed answer must echo.
     */
    private final SecureRandom random = new SecureRandom();

    /** The request awaiting its answer; null when none is pending or after onDestroy. */
    private ResultRouter pending;

    public LicenseVerifier(Context context, LicensePolicy policy, String encodedPublicKey)
    {
        this.policy = policy;
        this.publicKey = decodePublicKey(encodedPublicKey);
        this.packageName = context.getPackageName();
        String code;
        try
        {
            // The int version code is kept as a string because validate compares it with the
            // string versionCode field of the signed data.
            code = String.valueOf(context.getPackageManager().getPackageInfo(packageName, 0).versionCode);
        } catch (PackageManager.NameNotFoundException e)
        {
            // With no package info the code is empty, so a signed versionCode can match only if it
            // is empty too.
            code = "";
        }
        this.versionCode = code;
    }

    /**
     * A key that can't be decoded is kept as null, so every licensed answer fails validation.
     */
    private static PublicKey decodePublicKey(String encodedPublicKey)
    {
        try
        {
            // Android's Base64.decode throws IllegalArgumentException on bad input, which is why
            // that exception is caught alongside the key errors.
            byte[] key = Base64.decode(encodedPublicKey, Base64.DEFAULT);
            return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(key));
        } catch (GeneralSecurityException | IllegalArgumentException e)
        {
            Log.e(TAG, "Invalid public key; licensed answers will fail validation");
            return null;
        }
    }

    public synchronized void checkAccess(BaseActivityHelper helper)
    {
        // An earlier licensed answer restored by the policy ends the check at once, without
        // contacting the service.
        if (policy.isDone())
        {
            helper.dismissProgress();
            return;
        }
        // Each request gets its own Answer and nonce; random.nextInt may be any int, negatives
        // included, and validate compares it exactly.
        ResultRouter router = new ResultRouter(policy, new Answer(), helper, random.nextInt(), packageName, versionCode);
        // A new request replaces any pending one, so an answer to the earlier request no longer
        // matches in take and is dropped.
        pending = router;
        LicensingServiceStandIn.checkLicense(router.requestId, packageName, versionCode, router.listener);
    }

    /**
     * Detaches from the service; answers still pending are dropped.
     */
    public synchronized void onDestroy()
    {
        // Clearing pending makes take reject answers still in flight, and removing every handler
        // callback drops answers already posted but not yet run.
        pending = null;
        handler.removeCallbacksAndMessages(null);
    }

    /** Takes the router of a pending request if the answer belongs to it, so each request is answered once. */
    private synchronized ResultRouter take(ResultListener listener)
    {
        ResultRouter router = pending;
        // Matching on listener identity rejects answers that belong to a replaced request.
        if (router == null || router.listener != listener)
        {
            return null;
        }
        // Clearing pending before returning means a second answer on the same listener gets null
        // and is ignored.
        pending = null;
        return router;
    }

    private void route(ResultRouter router, int responseCode, String signedData, String signature)
    {
        switch (responseCode)
        {
            case ResultListener.LICENSED:
                // A licensed answer that fails validation goes to complete instead of
                // dispatchResult, so it is never dispatched as LICENSED.
                ResultData data = validate(router, responseCode, signedData, signature);
                if (data == null)
                {
                    router.complete();
                } else
                {
                    router.dispatchResult(ResultListener.LICENSED, data);
                }
                break;
            case ResultListener.NOT_LICENSED:
                // A refusal needs no proof.
                router.dispatchResult(ResultListener.NOT_LICENSED, parseOrNull(signedData));
                break;
            case ResultListener.RETRY:
                router.dispatchResult(ResultListener.RETRY, null);
                break;
            // The three application errors go to reportProgress with their code instead of being
            // dispatched as a result.
            case ResultListener.ERROR_NOT_MARKET_MANAGED:
            case ResultListener.ERROR_INVALID_PACKAGE_NAME:
            case ResultListener.ERROR_NON_MATCHING_UID:
                router.reportProgress(responseCode);
                break;
            default:
                Log.e(TAG, "Unknown response code: " + responseCode);
                router.complete();
        }
    }

    /**
     * @return the signed data if the signature verifies with the public key and the data matches the
     * request, else null
     */
    private ResultData validate(ResultRouter router, int responseCode, String signedData, String signature)
    {
        // With no key, data or signature there is nothing to verify, so the answer is refused.
        if (publicKey == null || signedData == null || signature == null)
        {
            return null;
        }
        ResultData data;
        try
        {
            Signature sig = Signature.getInstance("SHA1withRSA");
            sig.initVerify(publicKey);
            sig.update(signedData.getBytes(StandardCharsets.UTF_8));
            // A signature that isn't valid Base64 throws IllegalArgumentException, which is caught
            // below and treated like a failed verification.
            if (!sig.verify(Base64.decode(signature, Base64.DEFAULT)))
            {
                Log.e(TAG, "Signature verification failed");
                return null;
            }
            // parse throws IllegalArgumentException on malformed data, including bad numbers, and
            // that is caught below.
            data = ResultData.parse(signedData);
        } catch (GeneralSecurityException | IllegalArgumentException e)
        {
            Log.e(TAG, "Could not validate the answer", e);
            return null;
        }
        // Every signed field must echo the request. For example, data signed for nonce 42 is
        // rejected when this request used 43, and so is data for another package or version code.
        if (data.responseCode != responseCode || data.nonce != router.requestId
                || !data.packageName.equals(router.key) || !data.versionCode.equals(router.label))
        {
            Log.e(TAG, "Signed data does not match the request");
            return null;
        }
        return data;
    }

    /**
     * NOT_LICENSED data is parsed without any signature check, and null or malformed data becomes
     * null instead of throwing.
     */
    private static ResultData parseOrNull(String signedData)
    {
        try
        {
            return ResultData.parse(signedData);
        } catch (IllegalArgumentException e)
        {
            return null;
        }
    }

    /** The service's answer for one request, handled on the main thread. */
    private final class Answer implements ResultListener
    {
        @Override
        public void verifyLicense(final int responseCode, final String signedData, final String signature)
        {
            // Answers arriving on another thread are reposted to the main looper and re-enter this
            // method there, so take and route always run on the main thread.
            if (Looper.myLooper() != handler.getLooper())
            {
                handler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        verifyLicense(responseCode, signedData, signature);
                    }
                });
                return;
            }
            ResultRouter router = take(this);
            if (router != null)
            {
                route(router, responseCode, signedData, signature);
            }
        }
    }
}
