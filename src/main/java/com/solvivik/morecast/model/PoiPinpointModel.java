/*
 * Describes one saved or searched location, which is either a point of interest identified by
 * poiId or a pinpoint known only by its coordinates; isPinPoint tells them apart by a null or
 * empty poiId. The constructors copy fields from LocationModel, LocationModelV2, a
 * SearchApiPoiItem or a Parcel, and only the LocationModel one fills the UTC offset. Lookup
 * methods choose between the POI and pinpoint fields through fixed fallback orders for names, ids
 * and coordinates. The two Context-taking methods build labels that prepend a current-location
 * icon string taken from resources.
 */
package com.solvivik.morecast.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.renvinor.components.MapPos;
import com.solvivik.morecast.R;
import com.solvivik.morecast.model.base.LocationModel;
import com.solvivik.morecast.model.base.LocationModelV2;
import com.solvivik.morecast.network.model.map.MapCoordinateModel;
import com.solvivik.morecast.model.map.MapZoomModel;
import com.solvivik.morecast.model.search.SearchApiPoiItem;

public class PoiPinpointModel
        implements Parcelable
{

    private String name;

    private String poiId;

    private String poiName;

    private MapCoordinateModel poiCoordinate;

    private String pinpointName;

    private MapCoordinateModel pinpointCoordinate;

    private MapZoomModel zoom;

    /**
     * Kept as 0 or 1 so it can be written with writeInt; setCurrentLocation and isCurrentLocation
     * convert it to and from a boolean.
     */
    private int currentLocation = 0;

    public PoiPinpointModel()
    {

    }

    /**
     * Reads in the same order writeToParcel writes; readValue needs each model type's class loader
     * to rebuild the coordinate and zoom objects, and a null written by writeValue comes back as
     * null.
     */
    protected PoiPinpointModel(Parcel in)
    {
        name = in.readString();
        poiId = in.readString();
        poiName = in.readString();
        poiCoordinate = (MapCoordinateModel) in.readValue(MapCoordinateModel.class.getClassLoader());
        pinpointName = in.readString();
        pinpointCoordinate = (MapCoordinateModel) in.readValue(MapCoordinateModel.class.getClassLoader());
        zoom = (MapZoomModel) in.readValue(MapZoomModel.class.getClassLoader());
        currentLocation = in.readInt();
    }

    public PoiPinpointModel(LocationModel item)
    {
        this.name = item.getDisplayName();
        this.poiId = item.getPoiId();
        this.poiName = item.getPoiName();
        this.poiCoordinate = item.getPoiCoordinate();
        this.pinpointName = item.getPinpointName();
        this.pinpointCoordinate = item.getPinpointCoordinate();
        this.zoom = item.getPoiZoom();
        this.currentLocation = item.isCurrentLocation() ? 1 : 0;
        // Converts getUtcOffsetSeconds() to milliseconds for this field; getUtcOffset() later
        // divides it by 1000.
        this.utcOffsetMilliseconds = item.getUtcOffsetSeconds() * 1000L;
    }

    /**
     * Copies the same fields as the LocationModel constructor except the UTC offset, so
     * getUtcOffset returns 0 for models built here.
     */
    public PoiPinpointModel(LocationModelV2 item)
    {
        this.name = item.getDisplayName();
        this.poiId = item.getPoiId();
        this.poiName = item.getPoiName();
        this.poiCoordinate = item.getPoiCoordinate();
        this.pinpointName = item.getPinpointName();
        this.pinpointCoordinate = item.getPinpointCoordinate();
        this.zoom = item.getPoiZoom();
        this.currentLocation = item.isCurrentLocation() ? 1 : 0;
    }

    /**
     * Fills only one side: a pinpoint result sets the pinpoint name and coordinate, and any other
     * result sets the POI id, name and coordinate. name stays null and currentLocation stays 0, so
     * getDisplayName falls back to whichever name was set.
     */
    public PoiPinpointModel(SearchApiPoiItem item)
    {
        if (item.isPinPoint())
        {
            this.pinpointName = item.getSearchResultListName();
            this.pinpointCoordinate = item.getCoordinate();
            this.zoom = item.getZoom();
        }
        else
        {
            this.poiId = item.getPoiId();
            this.poiName = item.getSearchResultListName();
            this.poiCoordinate = item.getCoordinate();
            this.zoom = item.getZoom();
        }
    }

    public String getName()
    {
        return name;
    }

    public String getPoiName()
    {
        return poiName;
    }

    public String getPinpointName()
    {
        return pinpointName;
    }

    /**
     * Yields "" rather than null for a model that has no POI id.
     */
    public String getId()
    {
        return poiId != null ? poiId : "";
    }

    /**
     * Set only by the LocationModel constructor and not written to the Parcel, so it is 0 on every
     * other path, including after a Parcel round trip.
     */
    private long utcOffsetMilliseconds;

    /**
     * Get the stored UTC offset of this model divided by 1000
     *
     * @return stored offset divided by 1000
     */
    public long getUtcOffset()
    {
        return utcOffsetMilliseconds/1000;
    }

    // ID may be empty after search -> use pinpointcoordinate then!
    public String getIdOrPinpointCoordinates()
    {
        // A non-null poiId wins; otherwise the result is the pinpoint coordinate's URL string, and
        // otherwise "". The POI coordinate is never consulted here.
        return poiId != null ? poiId : pinpointCoordinate != null ? pinpointCoordinate.getCoordinateStringForUrl() : "";
    }

    /**
     * A pinpoint yields its latitude and longitude joined by "|", taken from pinpointCoordinate
     * or, if that is null, from poiCoordinate; a POI yields its id. A pinpoint with neither
     * coordinate falls through to "".
     */
    public String getPreferenceId()
    {
        if (isPinPoint())
        {
            if (pinpointCoordinate != null)
            {
                return pinpointCoordinate.getLat() + "|" + pinpointCoordinate.getLon();
            }
            else if (poiCoordinate != null)
            {
                return poiCoordinate.getLat() + "|" + poiCoordinate.getLon();
            }
        }
        else
        {
            return getId();
        }
        return "";
    }

    public boolean isPinPoint()
    {
        // Treats null and "" alike, so a model whose id has been cleared to "" counts as a
        // pinpoint.
        return poiId == null || poiId.equals("");
    }

    public MapPos getMapPos()
    {
        MapPos mp = null;
        if (pinpointCoordinate != null)
        {
            // MapPos is built with longitude before latitude; the method returns null when neither
            // coordinate is set.
            mp = new MapPos(pinpointCoordinate.getLon(), pinpointCoordinate.getLat());
        }
        if (mp == null)
        {
            // fall back to the POI coordinate
            if (poiCoordinate != null)
            {
                mp = new MapPos(poiCoordinate.getLon(), poiCoordinate.getLat());
            }
        }
        return mp;
    }

    public String getPinpointOrPoiName()
    {
        // Prefers pinpointName, unlike getDisplayName, which prefers name and then poiName; empty
        // strings count as missing.
        if (pinpointName != null && !pinpointName.equals(""))
        {
            return pinpointName;
        }
        else if (poiName != null && !poiName.equals(""))
        {
            return poiName;
        }
        return "";
    }

    public MapCoordinateModel getPinpointOrPoiCoordinate()
    {
        // The model's own kind decides which coordinate is tried first, and the other serves as
        // the fallback; the result is null only when both are null.
        if (isPinPoint())
        {
            return getPinpointCoordinate() != null ? getPinpointCoordinate() : getPoiCoordinate();
        }
        else
        {
            return getPoiCoordinate() != null ? getPoiCoordinate() : getPinpointCoordinate();
        }
    }

    public void setPoiId(String poiId)
    {
        this.poiId = poiId;
    }

    public void setPoiName(String poiName)
    {
        this.poiName = poiName;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setPinpointCoordinate(MapCoordinateModel pinpointCoordinate)
    {
        this.pinpointCoordinate = pinpointCoordinate;
    }

    public MapCoordinateModel getPinpointCoordinate()
    {
        return pinpointCoordinate;
    }

    public MapCoordinateModel getPoiCoordinate()
    {
        return poiCoordinate;
    }

    public String getDisplayName()
    {
        // Tries name, then poiName, then pinpointName, skipping null and empty values, and never
        // returns null.
        if (name != null && !name.equals(""))
        {
            return name;
        }
        else if (poiName != null && !poiName.equals(""))
        {
            return poiName;
        }
        else if (pinpointName != null && !pinpointName.equals(""))
        {
            return pinpointName;
        }
        return "";
    }

    public void setPinpointName(String pinpointName)
    {
        this.pinpointName = pinpointName;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(name);
        dest.writeString(poiId);
        dest.writeString(poiName);
        // writeValue accepts only types Parcel knows, such as Parcelable or Serializable, and
        // throws RuntimeException otherwise; it also accepts null.
        dest.writeValue(poiCoordinate);
        dest.writeString(pinpointName);
        dest.writeValue(pinpointCoordinate);
        dest.writeValue(zoom);
        dest.writeInt(currentLocation);
    }

    public static final Creator<PoiPinpointModel> CREATOR = new Creator<PoiPinpointModel>()
    {
        @Override
        public PoiPinpointModel createFromParcel(Parcel in)
        {
            return new PoiPinpointModel(in);
        }

        @Override
        public PoiPinpointModel[] newArray(int size)
        {
            return new PoiPinpointModel[size];
        }
    };

    public boolean equalsModel(PoiPinpointModel tmp)
    {
        // Two models match when both the display name and the id-or-coordinate string are equal;
        // because this is not equals(), hash-based collections do not use it.
        return tmp != null
                && this.getDisplayName().equals(tmp.getDisplayName())
                && this.getIdOrPinpointCoordinates().equals(tmp.getIdOrPinpointCoordinates());
    }

    public void setCurrentLocation(boolean currentLocation)
    {
        this.currentLocation = currentLocation ? 1 : 0;
    }

    public boolean isCurrentLocation()
    {
        return currentLocation != 0;
    }

    public MapZoomModel getZoom()
    {
        return zoom;
    }

    public void setZoom(MapZoomModel zoom)
    {
        this.zoom = zoom;
    }

    @Override public String toString()
    {
        return "PoiPinpointModel{" +
                "name='" + name + '\'' +
                ", poiId='" + poiId + '\'' +
                ", poiName='" + poiName + '\'' +
                ", poiCoordinate=" + poiCoordinate +
                ", pinpointName='" + pinpointName + '\'' +
                ", pinpointCoordinate=" + pinpointCoordinate +
                ", zoom=" + zoom +
                ", currentLocation=" + currentLocation +
                '}';
    }

    public String getDisplayNameWithCurrentLocationIcon(Context ctx)
    {

        String retVal = "";
        if (isCurrentLocation())
        {
            // A current location with an empty or single-space name goes to the fallback method,
            // which returns the icon plus the localized current-location caption; a named current
            // location gets the icon, a space and the name.
            if(getDisplayName() == null || getDisplayName().length()<1 || getDisplayName().equals(" "))
            {
                retVal =  getDisplayNameOrUseCurrentLocationIfNameMissing(ctx);
            }
            else
            {
                String currLocIcon = ctx.getString(R.string.favorite_stripe_current_location_icon);
                retVal =currLocIcon  + " " + getDisplayName();
            }
        }
        else
        {
            retVal = getDisplayName();
        }

        return retVal;
    }

    public String getDisplayNameOrUseCurrentLocationIfNameMissing(Context ctx)
    {

        String retVal = "";
        // Only a current location with a blank name reaches the else branch; a blank name on any
        // other location is returned unchanged.
        if( (getDisplayName() != null && getDisplayName().length()>=1 && !getDisplayName().equals(" ")) || isCurrentLocation() == false)
        {
            retVal=getDisplayName();
        }
        else

        {
            String currLocIcon = ctx.getString(R.string.favorite_stripe_current_location_icon);
            String currLocCaption = ctx.getString(R.string.favorite_stripe_current_location);
            retVal = currLocIcon + " " + currLocCaption;
        }
        return retVal;

    }
}
