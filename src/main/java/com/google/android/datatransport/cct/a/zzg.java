/*
 * Holds two nullable values, the client type and the Android client info, and gives them value
 * semantics through equals, hashCode and toString. Instances come from the nested builder: set
 * either value with the matching zza overload, then call zza() to get a new zzg. Values left unset
 * stay null.
 */
package com.google.android.datatransport.cct.a;

import androidx.annotation.Nullable;

/**
 * Immutable information about the client making the transport request.
 */
public final class zzg extends zzp {
    public final zzp.zzb zza;
    public final com.google.android.datatransport.cct.a.zza zzb;

    /**
     * The third argument is not stored, and the builder passes null for it.
     */
    public zzg(zzp.zzb clientType, com.google.android.datatransport.cct.a.zza androidClientInfo, zzf ignored) {
        zza = clientType;
        zzb = androidClientInfo;
    }

    @Override
    public boolean equals(Object o) {
        boolean result = true;
        if (o == this) {
            return true;
        }
        if (o instanceof zzp) {
            zzp.zzb clientType = zza;
            // Fields are compared null-safely: two nulls match, and otherwise equals decides.
            if (clientType == null ? ((zzg) o).zza == null : clientType.equals(((zzg) o).zza)) {
                com.google.android.datatransport.cct.a.zza androidClientInfo = zzb;
                com.google.android.datatransport.cct.a.zza otherAndroidClientInfo = ((zzg) o).zzb;
                if (androidClientInfo == null ? otherAndroidClientInfo == null : androidClientInfo.equals(otherAndroidClientInfo)) {
                    return result;
                }
            }
            return false;
        }
        return false;
    }

    @Override
    public int hashCode() {
        zzp.zzb clientType = zza;
        // 0xf4243 is 1000003, so with both fields null the result is 1000003 * 1000003 wrapped to
        // int; a null field counts as 0.
        int hash = ((clientType == null ? 0 : clientType.hashCode()) ^ 0xf4243) * 1000003;
        com.google.android.datatransport.cct.a.zza androidClientInfo = zzb;
        return hash ^ (androidClientInfo != null ? androidClientInfo.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "ClientInfo{clientType=" + zza + ", androidClientInfo=" + zzb + "}";
    }

    @Override
    @Nullable
    public com.google.android.datatransport.cct.a.zza zzb() {
        return zzb;
    }

    @Override
    @Nullable
    public zzp.zzb zzc() {
        return zza;
    }

    /**
     * Builder for {@link zzg}.
     */
    public static final class zza extends zzp.zza {
        public zzp.zzb zza;
        public com.google.android.datatransport.cct.a.zza zzb;

        @Override
        public zzp.zza zza(@Nullable com.google.android.datatransport.cct.a.zza androidClientInfo) {
            zzb = androidClientInfo;
            return this;
        }

        @Override
        public zzp.zza zza(@Nullable zzp.zzb clientType) {
            zza = clientType;
            return this;
        }

        @Override
        public zzp zza() {
            // No field is required, so building with nothing set gives an instance whose getters
            // return null.
            return new zzg(zza, zzb, null);
        }
    }
}
