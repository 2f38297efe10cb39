/*
 * A DataFetcherFactory whose behaviour is fixed by kind. Kind 0 wraps ByteBuffer sources, 1 wraps
 * any object in a DefaultDataFetcher, and any other value wraps ParcelFileDescriptor sources in
 * Glide's ParcelFileDescriptorRewinder. createFetcher and getDataClass switch on the same final
 * kind, so they stay in agreement.
 */
package unnamed;

import android.os.ParcelFileDescriptor;

import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;

import java.nio.ByteBuffer;

public final class LoaderFactory implements DataFetcherFactory {
    public final int kind;

    public LoaderFactory(int kind) {
        this.kind = kind;
    }

    @Override // unnamed.DataFetcherFactory
    public final DataFetcher createFetcher(Object obj) {
        switch (this.kind) {
            case 0:
                // The cast throws ClassCastException if obj is not a ByteBuffer.
                ByteBuffer byteBuffer = (ByteBuffer) obj;
                return new ByteBufferFetcher(byteBuffer, 0);
            case 1:
                return new DefaultDataFetcher(obj);
            default:
                ParcelFileDescriptor parcelFileDescriptor = (ParcelFileDescriptor) obj;
                return new ParcelFileDescriptorRewinder(parcelFileDescriptor);
        }
    }

    @Override // unnamed.DataFetcherFactory
    public final Class getDataClass() {
        switch (this.kind) {
            case 0:
                return ByteBuffer.class;
            case 1:
                // Kind 1 has no data class, so any caller that asks for one gets this exception.
                throw new UnsupportedOperationException("Not implemented");
            default:
                return ParcelFileDescriptor.class;
        }
    }
}
