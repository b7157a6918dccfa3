/*
 * Shows the launcher items as a clickable list and launches whatever the tapped item produces.
 * onCreateView asks the hosting activity, which must implement ObjectLocator, for a NamedProvider
 * array and hands it to the adapter. Each row shows a provider's name. A click takes that
 * provider's value as an ObjectFactory1, calls it with the context, and routes the result to an
 * activity, a fragment, a dialog or a Runnable.
 */
package com.zalnotra.android.videoproduction.tixel.launcher;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.android.videoproduction.R;
import com.zalnotra.android.videoproduction.tixel.inject.NamedProvider;
import com.zalnotra.android.videoproduction.tixel.inject.ObjectFactory1;
import com.zalnotra.android.videoproduction.tixel.inject.ObjectLocator;

public final class LauncherFragment extends Fragment {

    private RecyclerView view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View root = inflater.inflate(R.layout.activity_launcher, container, false);

        view = (RecyclerView) root.findViewById(R.id.view_root);

        // The context argument is passed as null; AbstractLauncherActivity.locate ignores it and
        // returns getLauncherData() for exactly this array type.
        final NamedProvider[] data =
                (NamedProvider[]) ((ObjectLocator) getActivity()).locate(null, NamedProvider[].class);

        view.setAdapter(new LauncherDataAdapter(data));

        return root;
    }

    public class LauncherDataAdapter
            extends RecyclerView.Adapter<RecyclerView.ViewHolder>
            implements View.OnClickListener {

        private final NamedProvider[] data;

        public LauncherDataAdapter(final NamedProvider[] data) {

            this.data = data;

            // Stable ids come from getItemId, which returns the position, so each row's id is
            // simply its index.
            setHasStableIds(true);
        }

        @Override
        public int getItemCount() {
            return data.length;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

            final TextView itemView = (TextView) holder.itemView;

            // The view id doubles as the row index: the single listener registered in
            // onCreateViewHolder reads it back in onClick to find which provider was tapped.
            itemView.setId(position);
            itemView.setText(data[position].getName());
        }

        @Override
        public void onClick(final View v) {

            final Context context = getContext();
            final int position = v.getId();

            // Each provider's value must be an ObjectFactory1; the LauncherItems helpers build
            // such factories that return an Intent or a Fragment.
            final Object result =
                    ((ObjectFactory1) data[position].get()).create(context);

            performLaunch(result);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {

            final View itemView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_launcher,
                    parent,
                    false
            );

            itemView.setOnClickListener(this);

            return new RecyclerView.ViewHolder(itemView) {
            };
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Dispatches by runtime type in this order. An Intent starts an activity. A DialogFragment
         * is shown as a dialog. Any other Fragment replaces the content with a back-stack entry,
         * so Back returns to the list. A Runnable is run. Any other value, including null, does
         * nothing.
         */
        private void performLaunch(final Object target) {

            if (target instanceof Intent) {
                startActivity((Intent) target);

            } else if (target instanceof Fragment) {
                final Fragment fragment = (Fragment) target;
                final FragmentManager fm = getFragmentManager();

                if (fragment instanceof DialogFragment) {
                    ((DialogFragment) fragment).show(fm, null);
                } else {
                    fm.beginTransaction()
                            .replace(android.R.id.content, fragment)
                            .addToBackStack(null)
                            .commit();
                }

            } else if (target instanceof Runnable) {
                ((Runnable) target).run();
            }
        }
    }
}
