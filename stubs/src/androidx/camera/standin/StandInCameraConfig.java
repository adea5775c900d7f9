package androidx.camera.standin;

import android.content.Context;
import android.hardware.camera2.CameraDevice;
import android.util.Size;

import androidx.camera.core.CameraIdentifier;
import androidx.camera.core.CameraInfo;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.CameraXConfig;
import androidx.camera.core.concurrent.CameraCoordinator;
import androidx.camera.core.impl.AttachedSurfaceInfo;
import androidx.camera.core.impl.CameraDeviceSurfaceManager;
import androidx.camera.core.impl.CameraFactory;
import androidx.camera.core.impl.CameraInternal;
import androidx.camera.core.impl.CaptureConfig;
import androidx.camera.core.impl.Config;
import androidx.camera.core.impl.ImageCaptureConfig;
import androidx.camera.core.impl.ImageAnalysisConfig;
import androidx.camera.core.impl.LiveDataObservable;
import androidx.camera.core.impl.MutableOptionsBundle;
import androidx.camera.core.impl.Observable;
import androidx.camera.core.impl.OptionsBundle;
import androidx.camera.core.impl.SessionConfig;
import androidx.camera.core.impl.StreamSpec;
import androidx.camera.core.impl.StreamUseCase;
import androidx.camera.core.impl.SurfaceConfig;
import androidx.camera.core.impl.SurfaceStreamSpecQueryResult;
import androidx.camera.core.impl.UseCaseConfig;
import androidx.camera.core.impl.UseCaseConfigFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the device's cameras under CameraX (what camera-camera2 is on a phone): the
 * CameraXConfig.Provider that CameraX finds through the MetadataHolderService meta-data of the
 * manifest. It offers a back camera ("0") and a front camera ("1", see {@link StandInCamera}) with
 * one 640x480 stream size, and gives the use cases the options a device implementation gives
 * them; ImageCapture and ImageAnalysis read their frames through {@link StandInImageReader}.
 */
public final class StandInCameraConfig implements CameraXConfig.Provider {

    static final Size SIZE = new Size(640, 480);

    @Override
    public CameraXConfig getCameraXConfig() {
        return new CameraXConfig.Builder()
                .setCameraFactoryProvider((context, threadConfig, limiter, timeout, config, calculator) -> new Factory())
                .setDeviceSurfaceManagerProvider((context, cameraManager, ids) -> new SurfaceManager())
                .setUseCaseConfigFactoryProvider(context -> new UseCaseDefaults())
                .build();
    }

    /** The cameras of the device. */
    static final class Factory implements CameraFactory {
        private final Map<String, StandInCamera> cameras = new LinkedHashMap<>();
        private final Coordinator coordinator = new Coordinator();
        private final LiveDataObservable<List<CameraIdentifier>> presence = new LiveDataObservable<>();

        Factory() {
            cameras.put("0", new StandInCamera("0", CameraSelector.LENS_FACING_BACK));
            cameras.put("1", new StandInCamera("1", CameraSelector.LENS_FACING_FRONT));
        }

        @Override
        public CameraInternal getCamera(String cameraId) {
            return cameras.get(cameraId);
        }

        @Override
        public Set<String> getAvailableCameraIds() {
            return new LinkedHashSet<>(cameras.keySet());
        }

        @Override
        public CameraCoordinator getCameraCoordinator() {
            return coordinator;
        }

        @Override
        public Object getCameraManager() {
            return null;
        }

        @Override
        public Observable<List<CameraIdentifier>> getCameraPresenceSource() {
            return presence;
        }

        @Override
        public void onCameraIdsUpdated(List<String> cameraIds) {
        }
    }

    /** One camera at a time: the device runs no concurrent cameras. */
    static final class Coordinator implements CameraCoordinator {
        private int mode = CAMERA_OPERATING_MODE_SINGLE;
        private List<CameraInfo> active = new ArrayList<>();

        @Override
        public List<List<CameraSelector>> getConcurrentCameraSelectors() {
            return Collections.emptyList();
        }

        @Override
        public List<CameraInfo> getActiveConcurrentCameraInfos() {
            return active;
        }

        @Override
        public void setActiveConcurrentCameraInfos(List<CameraInfo> cameraInfos) {
            active = new ArrayList<>(cameraInfos);
        }

        @Override
        public String getPairedConcurrentCameraId(String cameraId) {
            return null;
        }

        @Override
        public int getCameraOperatingMode() {
            return mode;
        }

        @Override
        public void setCameraOperatingMode(int cameraOperatingMode) {
            mode = cameraOperatingMode;
        }

        @Override
        public void addListener(ConcurrentCameraModeListener listener) {
        }

        @Override
        public void removeListener(ConcurrentCameraModeListener listener) {
        }

        @Override
        public void shutdown() {
        }

        @Override
        public void onCamerasUpdated(List<String> cameraIds) {
        }
    }

    /** Every stream runs at the one size the sensor gives. */
    static final class SurfaceManager implements CameraDeviceSurfaceManager {
        @Override
        public SurfaceConfig transformSurfaceConfig(int cameraMode, String cameraId, int imageFormat, Size size, StreamUseCase streamUseCase) {
            return SurfaceConfig.create(SurfaceConfig.getConfigType(imageFormat), SurfaceConfig.ConfigSize.VGA);
        }

        @Override
        public SurfaceStreamSpecQueryResult getSuggestedStreamSpecs(int cameraMode, String cameraId,
                List<AttachedSurfaceInfo> existingSurfaces, Map<UseCaseConfig<?>, List<Size>> newUseCaseConfigsSupportedSizeMap,
                boolean isPreviewStabilizationOn, boolean hasVideoCapture, boolean isFeatureComboInvocation, boolean findMaxSupportedFrameRate) {
            Map<UseCaseConfig<?>, StreamSpec> specs = new HashMap<>();
            for (UseCaseConfig<?> config : newUseCaseConfigsSupportedSizeMap.keySet()) {
                specs.put(config, StreamSpec.builder(SIZE).build());
            }
            Map<AttachedSurfaceInfo, StreamSpec> attached = new HashMap<>();
            for (AttachedSurfaceInfo info : existingSurfaces) {
                attached.put(info, StreamSpec.builder(info.getSize()).build());
            }
            return new SurfaceStreamSpecQueryResult(specs, attached, 30);
        }

        @Override
        public void onCamerasUpdated(List<String> cameraIds) {
        }
    }

    /**
     * The options a device implementation gives each use case: its session and capture templates,
     * and for ImageCapture and ImageAnalysis the image readers of the stand-in's frames.
     */
    static final class UseCaseDefaults implements UseCaseConfigFactory {
        @Override
        public Config getConfig(CaptureType captureType, int captureMode) {
            MutableOptionsBundle options = MutableOptionsBundle.create();
            SessionConfig.Builder session = new SessionConfig.Builder();
            session.setTemplateType(captureType == CaptureType.IMAGE_CAPTURE ? CameraDevice.TEMPLATE_STILL_CAPTURE : CameraDevice.TEMPLATE_PREVIEW);
            options.insertOption(UseCaseConfig.OPTION_DEFAULT_SESSION_CONFIG, session.build());
            CaptureConfig.Builder capture = new CaptureConfig.Builder();
            capture.setTemplateType(captureType == CaptureType.IMAGE_CAPTURE ? CameraDevice.TEMPLATE_STILL_CAPTURE : CameraDevice.TEMPLATE_PREVIEW);
            options.insertOption(UseCaseConfig.OPTION_DEFAULT_CAPTURE_CONFIG, capture.build());
            options.insertOption(UseCaseConfig.OPTION_SESSION_CONFIG_UNPACKER, (resolution, config, builder) -> {
                SessionConfig defaults = config.getDefaultSessionConfig(null);
                if (defaults != null) {
                    builder.setTemplateType(defaults.getTemplateType());
                }
            });
            options.insertOption(UseCaseConfig.OPTION_CAPTURE_CONFIG_UNPACKER, (config, builder) -> {
                CaptureConfig defaults = config.getDefaultCaptureConfig(null);
                if (defaults != null) {
                    builder.setTemplateType(defaults.getTemplateType());
                }
            });
            if (captureType == CaptureType.IMAGE_CAPTURE) {
                options.insertOption(ImageCaptureConfig.OPTION_IMAGE_READER_PROXY_PROVIDER, StandInImageReader.PROVIDER);
            } else if (captureType == CaptureType.IMAGE_ANALYSIS) {
                options.insertOption(ImageAnalysisConfig.OPTION_IMAGE_READER_PROXY_PROVIDER, StandInImageReader.PROVIDER);
            }
            return OptionsBundle.from(options);
        }
    }
}
