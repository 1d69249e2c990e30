package com.mimenix.chargenet.ui.helper;

import com.amazonaws.auth.AnonymousAWSCredentials;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferNetworkLossHandler;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.S3ClientOptions;
import com.amazonaws.services.s3.model.CannedAccessControlList;
import com.amazonaws.services.s3.model.ObjectMetadata;
import com.mimenix.chargenet.BaseApplication;

import java.io.File;

/**
 * Amazon S3 access for the app's images.
 */
public class AWSS3Helper {

    /**
     * Uploads files to the chargenet-images bucket (us-west-2) with TransferUtility. The endpoint is
     * the chargenet.s3.endpoint setting, addressed path-style, so an object lands at
     * endpoint/chargenet-images/key, the URL the profile stores. The app holds no AWS credentials:
     * requests go unsigned, and objects are made public-read so the avatar can be shown from its
     * URL.
     */
    public static class S3Helper {

        private static final String BUCKET = "chargenet-images";

        /**
         * Made lazily by getInstance, so the app holds one TransferUtility.
         */
        private static S3Helper instance;

        private final TransferUtility transferUtility;

        private S3Helper() {
            AmazonS3Client s3Client = new AmazonS3Client(new AnonymousAWSCredentials(),
                    Region.getRegion(Regions.US_WEST_2));
            // Set after the region, so the chargenet.s3.endpoint setting decides where requests
            // go.
            s3Client.setEndpoint(System.getProperty("chargenet.s3.endpoint", "https://s3-us-west-2.amazonaws.com"));
            // Without path style the bucket would move into the host name, and the stored URL
            // would no longer match.
            s3Client.setS3ClientOptions(S3ClientOptions.builder().setPathStyleAccess(true).build());
            // TransferUtility needs its network watcher made first.
            TransferNetworkLossHandler.getInstance(BaseApplication.getBaseApplication());
            transferUtility = TransferUtility.builder()
                    .s3Client(s3Client)
                    .context(BaseApplication.getBaseApplication())
                    .build();
        }

        /**
         * Synchronized so two threads cannot build two clients at once.
         */
        public static synchronized S3Helper getInstance() {
            if (instance == null) {
                instance = new S3Helper();
            }
            return instance;
        }

        /**
         * The listener's callbacks arrive on the main thread.
         */
        public void uploadImage(String key, File file, TransferListener listener) {
            // An existing object at the same key is replaced, so the key alone decides which image
            // a URL shows.
            transferUtility.upload(BUCKET, key, file, new ObjectMetadata(),
                    CannedAccessControlList.PublicRead, listener);
        }
    }
}
