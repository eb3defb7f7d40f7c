/*
 * Binds the robot-configuration layout's views, a RecyclerView and three TextViews. bind finds
 * them in a fixed order after either inflate overload loads the layout, and throws an exception
 * naming the first ID not found.
 */
package cn.galritra.agv_landscape.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.galritra.agv_landscape.R;

public final class FragmentConfigRobotConfigurationBinding implements ViewBinding {
    private final LinearLayout rootView;
    /**
     * The field name differs from its constructor parameter (recyclerView); bind looks it up under
     * R.id.recycle_robot_configuration.
     */
    public final RecyclerView recycleRobotConfiguration;
    public final TextView tvDownloadToml;
    public final TextView tvFactoryReset;
    public final TextView tvUploadToml;

    /**
     * Only bind calls it, and only after all four lookups have returned non-null views.
     */
    private FragmentConfigRobotConfigurationBinding(LinearLayout rootView, RecyclerView recyclerView, TextView tvDownloadToml, TextView tvFactoryReset, TextView tvUploadToml) {
        this.rootView = rootView;
        this.recycleRobotConfiguration = recyclerView;
        this.tvDownloadToml = tvDownloadToml;
        this.tvFactoryReset = tvFactoryReset;
        this.tvUploadToml = tvUploadToml;
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static FragmentConfigRobotConfigurationBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentConfigRobotConfigurationBinding inflate(LayoutInflater inflater, ViewGroup viewGroup, boolean attachToParent) {
        // Never attaches during inflation; attachment is the addView below, which needs a non-null
        // viewGroup when attachToParent is true and happens before bind can throw.
        View root = inflater.inflate(R.layout.fragment_config_robot_configuration, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    /**
     * id tracks the lookup in progress. If tv_factory_reset is absent, the third lookup returns
     * null, the nesting falls through, and the error names tv_factory_reset even when
     * tv_upload_toml is missing too.
     */
    public static FragmentConfigRobotConfigurationBinding bind(View rootView) {
        int id = R.id.recycle_robot_configuration;
        RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
        if (recyclerView != null) {
            id = R.id.tv_download_toml;
            TextView tvDownloadToml = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvDownloadToml != null) {
                id = R.id.tv_factory_reset;
                TextView tvFactoryReset = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (tvFactoryReset != null) {
                    id = R.id.tv_upload_toml;
                    TextView tvUploadToml = (TextView) ViewBindings.findChildViewById(rootView, id);
                    if (tvUploadToml != null) {
                        // A root that is not a LinearLayout throws ClassCastException here, after
                        // all four children were found.
                        return new FragmentConfigRobotConfigurationBinding((LinearLayout) rootView, recyclerView, tvDownloadToml, tvFactoryReset, tvUploadToml);
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
