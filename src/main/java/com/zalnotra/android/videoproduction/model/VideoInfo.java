/*
 * Holds one video record as a tree of plain value objects: the outer record, a nested AuditItem, a
 * FeaturesMap with one string, and a VideoPlayInfo that nests an AndroidPhoneV23Url of five
 * strings. Every type in the tree implements both Serializable and Parcelable, so the whole tree
 * can travel through Java serialization or through an Android Parcel. For Parcel transfer, each
 * type's writeToParcel and its Parcel constructor walk the same fields in the same order. Nested
 * objects go through writeParcelable, so that each type's own writeToParcel and CREATOR handle its
 * part. Nothing is validated or derived: fields change only through setters or unmarshalling.
 */
package com.zalnotra.android.videoproduction.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Java serialization of a VideoInfo fails at run time with NotSerializableException if any
 * non-null field's type is not Serializable, which is why all three nested classes declare it as
 * well.
 */
public class VideoInfo implements Serializable, Parcelable {

    /**
     * Dimensions, duration and upload time are kept as text exactly as they were set; nothing here
     * parses them, so callers must convert them and cope with null or non-numeric values
     * themselves.
     */
    private String aspectRatio;
    /**
     * Stays null until set or unmarshalled; a null here round-trips through a Parcel as null.
     */
    private AuditItem auditItem;
    private String coverUrl;
    private String duration;
    private FeaturesMap featuresMap;
    private String height;
    /**
     * isOpenToOther and openToOther are separate fields, each with its own getter, setter and
     * Parcel slot; setting one never changes the other.
     */
    private String isOpenToOther;
    private String openToOther;
    private String options;
    private String ownerType;
    private String search;
    private String state;
    private String title;
    private String uploadTime;
    private String uploaderId;
    private String videoId;
    private VideoPlayInfo videoPlayInfo;
    private String videoUsage;
    private String width;

    /**
     * Getters return the stored references and setters store the given ones, so a returned
     * AuditItem, FeaturesMap or VideoPlayInfo is shared with this record, and changing it changes
     * the record.
     */
    public String getAspectRatio() {
        return aspectRatio;
    }

    public AuditItem getAuditItem() {
        return auditItem;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getDuration() {
        return duration;
    }

    public FeaturesMap getFeaturesMap() {
        return featuresMap;
    }

    public String getHeight() {
        return height;
    }

    public String getIsOpenToOther() {
        return isOpenToOther;
    }

    public String getOpenToOther() {
        return openToOther;
    }

    public String getOptions() {
        return options;
    }

    public String getOwnerType() {
        return ownerType;
    }

    public String getSearch() {
        return search;
    }

    public String getState() {
        return state;
    }

    public String getTitle() {
        return title;
    }

    public String getUploadTime() {
        return uploadTime;
    }

    public String getUploaderId() {
        return uploaderId;
    }

    public String getVideoId() {
        return videoId;
    }

    public VideoPlayInfo getVideoPlayInfo() {
        return videoPlayInfo;
    }

    public String getVideoUsage() {
        return videoUsage;
    }

    public String getWidth() {
        return width;
    }

    /**
     * Setters accept null and check nothing; a null String is written by writeString and read back
     * as null.
     */
    public void setAspectRatio( String aspectRatio ) {
        this.aspectRatio = aspectRatio;
    }

    public void setAuditItem( AuditItem auditItem ) {
        this.auditItem = auditItem;
    }

    public void setCoverUrl( String coverUrl ) {
        this.coverUrl = coverUrl;
    }

    public void setDuration( String duration ) {
        this.duration = duration;
    }

    public void setFeaturesMap( FeaturesMap featuresMap ) {
        this.featuresMap = featuresMap;
    }

    public void setHeight( String height ) {
        this.height = height;
    }

    public void setIsOpenToOther( String isOpenToOther ) {
        this.isOpenToOther = isOpenToOther;
    }

    public void setOpenToOther( String openToOther ) {
        this.openToOther = openToOther;
    }

    public void setOptions( String options ) {
        this.options = options;
    }

    public void setOwnerType( String ownerType ) {
        this.ownerType = ownerType;
    }

    public void setSearch( String search ) {
        this.search = search;
    }

    public void setState( String state ) {
        this.state = state;
    }

    public void setTitle( String title ) {
        this.title = title;
    }

    public void setUploadTime( String uploadTime ) {
        this.uploadTime = uploadTime;
    }

    public void setUploaderId( String uploaderId ) {
        this.uploaderId = uploaderId;
    }

    public void setVideoId( String videoId ) {
        this.videoId = videoId;
    }

    public void setVideoPlayInfo( VideoPlayInfo videoPlayInfo ) {
        this.videoPlayInfo = videoPlayInfo;
    }

    public void setVideoUsage( String videoUsage ) {
        this.videoUsage = videoUsage;
    }

    public void setWidth( String width ) {
        this.width = width;
    }

    /**
     * Returns 0 because no field holds a file descriptor, the only content flag Parcelable
     * defines.
     */
    @Override public int describeContents() {
        return 0;
    }

    /**
     * Leaves all nineteen fields null; it must be declared explicitly because the Parcel
     * constructor below removes the implicit no-argument one.
     */
    public VideoInfo() {
    }

    /**
     * Writes the nineteen fields in declaration order: sixteen with writeString and three nested
     * objects with writeParcelable, which also records each object's class name. The constructor
     * below must read them in exactly this order. For example, swapping coverUrl and duration on
     * one side only would give each field the other's value, with no error raised.
     */
    @Override public void writeToParcel( Parcel dest, int flags ) {
        dest.writeString( this.aspectRatio );
        // When auditItem is null, writeParcelable writes a null marker, and readParcelable later
        // returns null for this slot.
        dest.writeParcelable( this.auditItem, flags );
        dest.writeString( this.coverUrl );
        dest.writeString( this.duration );
        dest.writeParcelable( this.featuresMap, flags );
        dest.writeString( this.height );
        dest.writeString( this.isOpenToOther );
        dest.writeString( this.openToOther );
        dest.writeString( this.options );
        dest.writeString( this.ownerType );
        dest.writeString( this.search );
        dest.writeString( this.state );
        dest.writeString( this.title );
        dest.writeString( this.uploadTime );
        dest.writeString( this.uploaderId );
        dest.writeString( this.videoId );
        dest.writeParcelable( this.videoPlayInfo, flags );
        dest.writeString( this.videoUsage );
        dest.writeString( this.width );
    }

    /**
     * Expects the Parcel to be positioned at data written by writeToParcel; each read consumes one
     * slot, so the order below is the contract.
     */
    public VideoInfo( Parcel in ) {
        this.aspectRatio = in.readString();
        // The nested class's loader lets readParcelable resolve the class name stored by
        // writeParcelable and find that class's CREATOR.
        this.auditItem = in.readParcelable( AuditItem.class.getClassLoader() );
        this.coverUrl = in.readString();
        this.duration = in.readString();
        this.featuresMap = in.readParcelable( FeaturesMap.class.getClassLoader() );
        this.height = in.readString();
        this.isOpenToOther = in.readString();
        this.openToOther = in.readString();
        this.options = in.readString();
        this.ownerType = in.readString();
        this.search = in.readString();
        this.state = in.readString();
        this.title = in.readString();
        this.uploadTime = in.readString();
        this.uploaderId = in.readString();
        this.videoId = in.readString();
        this.videoPlayInfo = in.readParcelable( VideoPlayInfo.class.getClassLoader() );
        this.videoUsage = in.readString();
        this.width = in.readString();
    }

    /**
     * The Parcel framework, for example when rebuilding Intent extras or Bundles, looks up this
     * public static final field by the name CREATOR; without it, unmarshalling a VideoInfo fails.
     */
    public static final Parcelable.Creator<VideoInfo> CREATOR = new Parcelable.Creator<VideoInfo>() {
        @Override public VideoInfo createFromParcel( Parcel source ) {
            return new VideoInfo( source );
        }

        // Returns an array of nulls of the requested size, used when a typed VideoInfo array is
        // read from a Parcel.
        @Override public VideoInfo[] newArray( int size ) {
            return new VideoInfo[size];
        }
    };

    //============================================================================
    //AuditItem
    public static class AuditItem implements Serializable, Parcelable{

        /**
         * Parcelled in declaration order: auditorId, state, videoId. This state and videoId are
         * independent of the outer VideoInfo fields with the same names; nothing keeps them equal.
         */
        private String auditorId;
        private String state;
        private String videoId;

        public String getAuditorId() {
            return auditorId;
        }

        public String getState() {
            return state;
        }

        public String getVideoId() {
            return videoId;
        }

        public void setAuditorId( String auditorId ) {
            this.auditorId = auditorId;
        }

        public void setState( String state ) {
            this.state = state;
        }

        public void setVideoId( String videoId ) {
            this.videoId = videoId;
        }

        @Override public int describeContents() {
            return 0;
        }

        /**
         * Explicit for the same reason as VideoInfo's: the Parcel constructor below would
         * otherwise remove the implicit one.
         */
        public AuditItem() {
        }

        /**
         * Must mirror the read order in AuditItem(Parcel) field for field.
         */
        @Override public void writeToParcel( Parcel dest, int flags ) {
            dest.writeString( this.auditorId );
            dest.writeString( this.state );
            dest.writeString( this.videoId );
        }

        public AuditItem( Parcel in ) {
            this.auditorId = in.readString();
            this.state = in.readString();
            this.videoId = in.readString();
        }

        /**
         * VideoInfo(Parcel) reaches this through AuditItem.class.getClassLoader() when it reads
         * the auditItem slot.
         */
        public static final Parcelable.Creator<AuditItem> CREATOR = new Parcelable.Creator<AuditItem>() {
            @Override public AuditItem createFromParcel( Parcel source ) {
                return new AuditItem( source );
            }

            @Override public AuditItem[] newArray( int size ) {
                return new AuditItem[size];
            }
        };
    }

    //============================================================================
    //FeaturesMap
    public static class FeaturesMap implements Serializable, Parcelable{
        /**
         * The only field, so a FeaturesMap occupies a single string slot after its class name in
         * the parent Parcel.
         */
        private String mainpic;

        public FeaturesMap() {
        }

        public String getMainpic() {
            return mainpic;
        }

        public void setMainpic( String mainpic ) {
            this.mainpic = mainpic;
        }

        @Override public int describeContents() {
            return 0;
        }

        @Override public void writeToParcel( Parcel dest, int flags ) {
            dest.writeString( this.mainpic );
        }

        public FeaturesMap( Parcel in ) {
            this.mainpic = in.readString();
        }

        public static final Parcelable.Creator<FeaturesMap> CREATOR = new Parcelable.Creator<FeaturesMap>() {
            @Override public FeaturesMap createFromParcel( Parcel source ) {
                return new FeaturesMap( source );
            }

            @Override public FeaturesMap[] newArray( int size ) {
                return new FeaturesMap[size];
            }
        };
    }

    //============================================================================
    //VideoPlayInfo
    public static class VideoPlayInfo implements Serializable, Parcelable{
        /**
         * Adds a second level of nesting: inside a VideoInfo Parcel, the videoPlayInfo slot holds
         * this class's name, then AndroidPhoneV23Url's class name and its five strings, or a null
         * marker at either level.
         */
        private AndroidPhoneV23Url androidPhoneV23Url;

        public VideoPlayInfo() {
        }

        public AndroidPhoneV23Url getAndroidPhoneV23Url() {
            return androidPhoneV23Url;
        }

        public void setAndroidPhoneV23Url( AndroidPhoneV23Url androidPhoneV23Url ) {
            this.androidPhoneV23Url = androidPhoneV23Url;
        }

        @Override public int describeContents() {
            return 0;
        }

        /**
         * flags passes through unchanged to the nested writeToParcel.
         */
        @Override public void writeToParcel( Parcel dest, int flags ) {
            dest.writeParcelable( this.androidPhoneV23Url, flags );
        }

        public VideoPlayInfo( Parcel in ) {
            // Resolved with the nested class's own loader, as VideoInfo does for its nested
            // fields.
            this.androidPhoneV23Url = in.readParcelable( AndroidPhoneV23Url.class.getClassLoader() );
        }

        public static final Parcelable.Creator<VideoPlayInfo> CREATOR = new Parcelable.Creator<VideoPlayInfo>() {
            @Override public VideoPlayInfo createFromParcel( Parcel source ) {
                return new VideoPlayInfo( source );
            }

            @Override public VideoPlayInfo[] newArray( int size ) {
                return new VideoPlayInfo[size];
            }
        };

        /**
         * Five independent strings with no rule between them; any of them may be null.
         */
        public static class AndroidPhoneV23Url implements Serializable, Parcelable{
            private String hd;
            private String ld;
            private String sd;
            private String ud;
            private String oss;

            public AndroidPhoneV23Url() {
            }

            /**
             * Getters and setters run in alphabetical order (hd, ld, oss, sd, ud), which differs
             * from the Parcel order below.
             */
            public String getHd() {
                return hd;
            }

            public String getLd() {
                return ld;
            }

            public String getOss() {
                return oss;
            }

            public String getSd() {
                return sd;
            }

            public String getUd() {
                return ud;
            }

            public void setHd( String hd ) {
                this.hd = hd;
            }

            public void setLd( String ld ) {
                this.ld = ld;
            }

            public void setOss( String oss ) {
                this.oss = oss;
            }

            public void setSd( String sd ) {
                this.sd = sd;
            }

            public void setUd( String ud ) {
                this.ud = ud;
            }

            @Override public int describeContents() {
                return 0;
            }

            /**
             * The Parcel order is hd, ld, sd, ud, oss, with oss last; the constructor below keeps
             * the same sequence, and any new field must be added at the same position in both.
             */
            @Override public void writeToParcel( Parcel dest, int flags ) {
                dest.writeString( this.hd );
                dest.writeString( this.ld );
                dest.writeString( this.sd );
                dest.writeString( this.ud );
                dest.writeString( this.oss );
            }

            public AndroidPhoneV23Url( Parcel in ) {
                this.hd = in.readString();
                this.ld = in.readString();
                this.sd = in.readString();
                this.ud = in.readString();
                this.oss = in.readString();
            }

            /**
             * Looked up by VideoPlayInfo(Parcel) through
             * AndroidPhoneV23Url.class.getClassLoader().
             */
            public static final Parcelable.Creator<AndroidPhoneV23Url> CREATOR = new Parcelable.Creator<AndroidPhoneV23Url>() {
                @Override public AndroidPhoneV23Url createFromParcel( Parcel source ) {
                    return new AndroidPhoneV23Url( source );
                }

                @Override public AndroidPhoneV23Url[] newArray( int size ) {
                    return new AndroidPhoneV23Url[size];
                }
            };
        }
    }

}
