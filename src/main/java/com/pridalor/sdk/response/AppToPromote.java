/*
 * Reads the promoted app from one JSON object, using the JsonReader that the enclosing Campaign
 * parser is positioned on. It stops at the object's end so the caller can continue with the next
 * field.
 */
package com.pridalor.sdk.response;

import android.util.JsonReader;

import java.io.IOException;

public class AppToPromote {

    private Boolean usesDefaultFrameImage = false;
    private Boolean usesDefaultCloseImage = false;
    private long appToPromoteId;
    private String packageId;

    public AppToPromote(JsonReader reader) throws IOException {
        reader.beginObject();
        while(reader.hasNext()) {
            String name = reader.nextName();
            if ("appToPromoteID".equals(name)) {
                appToPromoteId = reader.nextLong();
            } else if ("marketURL".equals(name)) {
                // marketURL and packageID both fill packageId, so whichever key appears later in
                // the object wins.
                packageId = reader.nextString();
            } else if ("packageID".equals(name)) {
                packageId = reader.nextString();
            } else if ("usesDefaultFrameImage".equals(name)) {
                // Only the value "1" sets the flag; any other string leaves it false.
                usesDefaultFrameImage = "1".equals(reader.nextString());
            } else if ("usesDefaultCloseImage".equals(name)) {
                usesDefaultCloseImage = "1".equals(reader.nextString());
            }else {
                // Unknown keys are skipped with their whole value, so nested objects or arrays do
                // not break the read position.
                reader.skipValue();
            }
        }
        reader.endObject();
    }

    public long getAppToPromoteId() {
        return appToPromoteId;
    }

    public String getPackageId() {
        return packageId;
    }

    @Override
    public String toString() {
        return "AppToPromote{" +
                "appToPromoteID=" + appToPromoteId +
                ", packageId='" + packageId + '\'' +
                '}';
    }
}
