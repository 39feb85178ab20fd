package com.zendelia.visx.sdk.mediation.adapter.model;

import java.util.List;

/**
 * Model used to contain the data received in a backfilling response
 */

public class BackfillingResponse {
        public final List<Mediation> mediations;

        /**
         * Only the mediation list is kept. customOptions and showAd are dropped, and mediations is
         * null when the response had none.
         */
        public BackfillingResponse(String customOptions, List<Mediation> mediations, boolean showAd) {
                this.mediations = mediations;
        }
}
