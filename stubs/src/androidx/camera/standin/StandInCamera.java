package androidx.camera.standin;

import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.util.Range;
import android.util.Rational;
import android.util.Size;
import android.view.Surface;

import androidx.camera.core.CameraInfo;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.CameraState;
import androidx.camera.core.DynamicRange;
import androidx.camera.core.ExposureState;
import androidx.camera.core.FocusMeteringAction;
import androidx.camera.core.FocusMeteringResult;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.UseCase;
import androidx.camera.core.ZoomState;
import androidx.camera.core.impl.CameraCaptureCallback;
import androidx.camera.core.impl.CameraCaptureResult;
import androidx.camera.core.impl.CameraControlInternal;
import androidx.camera.core.impl.CameraInfoInternal;
import androidx.camera.core.impl.CameraInternal;
import androidx.camera.core.impl.CaptureConfig;
import androidx.camera.core.impl.Config;
import androidx.camera.core.impl.DeferrableSurface;
import androidx.camera.core.impl.EncoderProfilesProvider;
import androidx.camera.core.impl.LiveDataObservable;
import androidx.camera.core.impl.Observable;
import androidx.camera.core.impl.OptionsBundle;
import androidx.camera.core.impl.Quirks;
import androidx.camera.core.impl.SessionConfig;
import androidx.camera.core.impl.TagBundle;
import androidx.camera.core.impl.Timebase;
import androidx.camera.core.impl.utils.futures.Futures;
import androidx.camera.core.internal.ImmutableZoomState;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;

/**
 * Stand-in for one camera of the device (see {@link StandInCameraConfig}): it opens when CameraX
 * opens it, and each still capture that ImageCapture asks for, and each analysis stream attached to
 * it, gets a frame of what the lens sees ({@link StandInImageReader}) in the reader whose surface
 * the request names. Zoom and flash settings are kept as set; there is no torch, focus or exposure.
 */
final class StandInCamera implements CameraInternal {

    private static final float MAX_ZOOM = 4f;

    private final String id;
    private final int lensFacing;
    private final LiveDataObservable<State> state = new LiveDataObservable<>();
    private final Set<UseCase> attached = new LinkedHashSet<>();
    private final Info info = new Info();
    private final Control control = new Control();

    StandInCamera(String id, int lensFacing) {
        this.id = id;
        this.lensFacing = lensFacing;
        state.postValue(State.CLOSED);
    }

    @Override
    public void open() {
        state.postValue(State.OPEN);
        info.cameraState.postValue(CameraState.create(CameraState.Type.OPEN));
    }

    @Override
    public void close() {
        state.postValue(State.CLOSED);
        info.cameraState.postValue(CameraState.create(CameraState.Type.CLOSED));
    }

    @Override
    public ListenableFuture<Void> release() {
        close();
        return Futures.immediateFuture(null);
    }

    @Override
    public Observable<State> getCameraState() {
        return state;
    }

    @Override
    public void attachUseCases(Collection<UseCase> useCases) {
        for (UseCase useCase : useCases) {
            if (attached.add(useCase)) {
                useCase.onSessionStart();
                useCase.onCameraControlReady();
                // A repeating stream: the analysis reader gets the frame the lens sees now.
                deliver(useCase.getSessionConfig().getSurfaces(), TagBundle.emptyBundle(), ImageFormat.YUV_420_888);
            }
        }
    }

    @Override
    public void detachUseCases(Collection<UseCase> useCases) {
        for (UseCase useCase : useCases) {
            if (attached.remove(useCase)) {
                useCase.onSessionStop();
            }
        }
    }

    @Override
    public CameraControlInternal getCameraControlInternal() {
        return control;
    }

    @Override
    public CameraInfoInternal getCameraInfoInternal() {
        return info;
    }

    @Override
    public void onUseCaseActive(UseCase useCase) {
    }

    @Override
    public void onUseCaseInactive(UseCase useCase) {
    }

    @Override
    public void onUseCaseUpdated(UseCase useCase) {
    }

    @Override
    public void onUseCaseReset(UseCase useCase) {
    }

    /** Puts a frame in each stand-in reader of the given format behind the given surfaces. */
    private static void deliver(List<DeferrableSurface> surfaces, TagBundle tags, int format) {
        for (DeferrableSurface deferrable : surfaces) {
            ListenableFuture<Surface> future = deferrable.getSurface();
            if (!future.isDone()) {
                continue;
            }
            try {
                StandInImageReader reader = StandInImageReader.behind(future.get());
                if (reader != null && reader.getImageFormat() == format) {
                    reader.capture(tags);
                }
            } catch (Exception e) {
                // the surface was closed: no frame for it
            }
        }
    }

    private final class Control implements CameraControlInternal {
        private int flashMode = ImageCapture.FLASH_MODE_OFF;
        private boolean zslDisabled;
        private Config interop = OptionsBundle.emptyBundle();

        @Override
        public int getFlashMode() {
            return flashMode;
        }

        @Override
        public void setFlashMode(int flashMode) {
            this.flashMode = flashMode;
        }

        @Override
        public void addZslConfig(SessionConfig.Builder sessionConfigBuilder) {
        }

        @Override
        public void clearZslConfig() {
        }

        @Override
        public void setZslDisabledByUserCaseConfig(boolean disabled) {
            zslDisabled = disabled;
        }

        @Override
        public boolean isZslDisabledByByUserCaseConfig() {
            return zslDisabled;
        }

        @Override
        public ListenableFuture<List<Void>> submitStillCaptureRequests(List<CaptureConfig> captureConfigs, int captureMode, int flashType) {
            List<Void> done = new ArrayList<>();
            for (CaptureConfig config : captureConfigs) {
                for (CameraCaptureCallback callback : config.getCameraCaptureCallbacks()) {
                    callback.onCaptureStarted(config.getId());
                }
                deliver(config.getSurfaces(), config.getTagBundle(), ImageFormat.JPEG);
                for (CameraCaptureCallback callback : config.getCameraCaptureCallbacks()) {
                    callback.onCaptureCompleted(config.getId(), CameraCaptureResult.EmptyCameraCaptureResult.create());
                }
                done.add(null);
            }
            return Futures.immediateFuture(done);
        }

        @Override
        public SessionConfig getSessionConfig() {
            return SessionConfig.defaultEmptySessionConfig();
        }

        @Override
        public void addInteropConfig(Config config) {
            interop = config;
        }

        @Override
        public void clearInteropConfig() {
            interop = OptionsBundle.emptyBundle();
        }

        @Override
        public Config getInteropConfig() {
            return interop;
        }

        @Override
        public ListenableFuture<Void> enableTorch(boolean torch) {
            return Futures.immediateFailedFuture(new IllegalStateException("No flash unit"));
        }

        @Override
        public ListenableFuture<FocusMeteringResult> startFocusAndMetering(FocusMeteringAction action) {
            return Futures.immediateFuture(FocusMeteringResult.emptyInstance());
        }

        @Override
        public ListenableFuture<Void> cancelFocusAndMetering() {
            return Futures.immediateFuture(null);
        }

        @Override
        public ListenableFuture<Void> setZoomRatio(float ratio) {
            float clamped = Math.max(1f, Math.min(MAX_ZOOM, ratio));
            info.zoom.postValue(ImmutableZoomState.create(clamped, MAX_ZOOM, 1f, (clamped - 1f) / (MAX_ZOOM - 1f)));
            return Futures.immediateFuture(null);
        }

        @Override
        public ListenableFuture<Void> setLinearZoom(float linearZoom) {
            return setZoomRatio(1f + Math.max(0f, Math.min(1f, linearZoom)) * (MAX_ZOOM - 1f));
        }

        @Override
        public ListenableFuture<Integer> setExposureCompensationIndex(int value) {
            return Futures.immediateFailedFuture(new IllegalArgumentException("Exposure compensation is not supported"));
        }
    }

    private final class Info implements CameraInfoInternal, ExposureState {
        final MutableLiveData<ZoomState> zoom = new MutableLiveData<>(ImmutableZoomState.create(1f, MAX_ZOOM, 1f, 0f));
        final MutableLiveData<CameraState> cameraState = new MutableLiveData<>(CameraState.create(CameraState.Type.CLOSED));

        @Override
        public String getCameraId() {
            return id;
        }

        @Override
        public int getLensFacing() {
            return lensFacing;
        }

        @Override
        public CameraSelector getCameraSelector() {
            return new CameraSelector.Builder().requireLensFacing(lensFacing).build();
        }

        @Override
        public Object getCameraCharacteristics() {
            return null;
        }

        @Override
        public Object getPhysicalCameraCharacteristics(String physicalCameraId) {
            return null;
        }

        @Override
        public void addSessionCaptureCallback(Executor executor, CameraCaptureCallback callback) {
        }

        @Override
        public void removeSessionCaptureCallback(CameraCaptureCallback callback) {
        }

        @Override
        public Quirks getCameraQuirks() {
            return new Quirks(Collections.emptyList());
        }

        @Override
        public EncoderProfilesProvider getEncoderProfilesProvider() {
            return EncoderProfilesProvider.EMPTY;
        }

        @Override
        public Timebase getTimebase() {
            return Timebase.UPTIME;
        }

        @Override
        public Set<Integer> getSupportedOutputFormats() {
            return new LinkedHashSet<>(List.of(ImageFormat.JPEG, ImageFormat.YUV_420_888, ImageFormat.PRIVATE));
        }

        @Override
        public List<Size> getSupportedResolutions(int format) {
            return List.of(StandInCameraConfig.SIZE);
        }

        @Override
        public List<Size> getSupportedHighResolutions(int format) {
            return Collections.emptyList();
        }

        @Override
        public Set<DynamicRange> getSupportedDynamicRanges() {
            return Collections.singleton(DynamicRange.SDR);
        }

        @Override
        public boolean isHighSpeedSupported() {
            return false;
        }

        @Override
        public Set<Range<Integer>> getSupportedHighSpeedFrameRateRanges() {
            return Collections.emptySet();
        }

        @Override
        public Set<Range<Integer>> getSupportedHighSpeedFrameRateRangesFor(Size size) {
            return Collections.emptySet();
        }

        @Override
        public List<Size> getSupportedHighSpeedResolutions() {
            return Collections.emptyList();
        }

        @Override
        public List<Size> getSupportedHighSpeedResolutionsFor(Range<Integer> fpsRange) {
            return Collections.emptyList();
        }

        @Override
        public Rect getSensorRect() {
            return new Rect(0, 0, StandInCameraConfig.SIZE.getWidth(), StandInCameraConfig.SIZE.getHeight());
        }

        @Override
        public boolean isPreviewStabilizationSupported() {
            return false;
        }

        @Override
        public boolean isVideoStabilizationSupported() {
            return false;
        }

        @Override
        public int getSensorRotationDegrees() {
            return 0;
        }

        @Override
        public int getSensorRotationDegrees(int relativeRotation) {
            return 0;
        }

        @Override
        public boolean hasFlashUnit() {
            return false;
        }

        @Override
        public LiveData<Integer> getTorchState() {
            return new MutableLiveData<>(0);
        }

        @Override
        public LiveData<ZoomState> getZoomState() {
            return zoom;
        }

        @Override
        public ExposureState getExposureState() {
            return this;
        }

        @Override
        public LiveData<CameraState> getCameraState() {
            return cameraState;
        }

        @Override
        public String getImplementationType() {
            return CameraInfo.IMPLEMENTATION_TYPE_FAKE;
        }

        @Override
        public int getExposureCompensationIndex() {
            return 0;
        }

        @Override
        public Range<Integer> getExposureCompensationRange() {
            return new Range<>(0, 0);
        }

        @Override
        public Rational getExposureCompensationStep() {
            return Rational.ZERO;
        }

        @Override
        public boolean isExposureCompensationSupported() {
            return false;
        }
    }
}
