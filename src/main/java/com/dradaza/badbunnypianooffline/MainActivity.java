/*
 * Shows the home screen: a list of songs built from raw resources, each with its saved best score
 * and stars. onCreate asks for ad consent until it has been accepted once, then hands initAds a
 * task. That task inflates the layout, builds the list, wires the header fade and the banner, and
 * finally preloads ads through super.run(). Tapping play goes through showAdThen before
 * GameActivity starts with the chosen Song. onResume refreshes the list so scores are reread, and
 * the back button opens a reusable quit dialog.
 */
package com.dradaza.badbunnypianooffline;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.app.piano.databinding.ActivityMainBinding;
import com.app.piano.databinding.DialogConsentBinding;
import com.app.piano.databinding.DialogQuitBinding;
import com.app.piano.databinding.HolderItemBinding;
import com.google.android.gms.ads.AdSize;
import com.dradaza.badbunnypianooffline.model.Song;
import com.dradaza.badbunnypianooffline.support.DialogFactory;
import com.dradaza.badbunnypianooffline.support.ScrollAlphaListener;
import com.dradaza.badbunnypianooffline.support.SectionAdapter;
import com.dradaza.badbunnypianooffline.support.ViewTextUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity {

    /**
     * This stays null until consent is given and the init task has run.
     */
    private ActivityMainBinding binding;
    private SectionAdapter adapter;
    private SectionAdapter.ItemAdapter<Song, HolderItemBinding> songAdapter;
    private DialogFactory<DialogQuitBinding> quitDialog;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // request user consent first
        showConsentThen(new Runnable() {
            @Override
            public void run() {
                initAds(savedInstanceState, new AdLoadTask() {
                    @Override
                    public void run() {
                        // Content is set here through data binding rather than directly in
                        // onCreate.
                        binding = DataBindingUtil.setContentView(MainActivity.this, R.layout.activity_main);
                        songAdapter = new SectionAdapter.ItemAdapter<Song, HolderItemBinding>(R.layout.holder_item, loadSongs()) {
                            @Override
                            protected void bindItem(HolderItemBinding holder, Song item, int position) {
                                // Scores are read from App on every bind, using keys "best" or
                                // "stars" joined with the songId, so a refresh shows newly saved
                                // values.
                                item.bestScore = App.getInt("best" + item.songId, 0);
                                item.stars = App.getInt("stars" + item.songId, 0);

                                holder.title.setText(item.title);

                                holder.bestScore.setText(String.format("Best Score: %s", item.bestScore));

                                // All three stars are reset to the border icon first because a
                                // recycled holder may still show another song's filled stars. For
                                // example, stars = 2 fills star1 and star2 and leaves star3 as a
                                // border.
                                holder.star1.setImageResource(R.drawable.ic_star_border);
                                holder.star2.setImageResource(R.drawable.ic_star_border);
                                holder.star3.setImageResource(R.drawable.ic_star_border);

                                if (item.stars >= 1) {
                                    holder.star1.setImageResource(R.drawable.ic_star_fill);
                                }

                                if (item.stars >= 2) {
                                    holder.star2.setImageResource(R.drawable.ic_star_fill);
                                }

                                if (item.stars >= 3) {
                                    holder.star3.setImageResource(R.drawable.ic_star_fill);
                                }
                            }

                            @Override
                            protected void onItemClick(View view, HolderItemBinding holder, Song item, int position) {
                                switch (view.getId()) {
                                    case R.id.play: {
                                        final Intent intent = new Intent(MainActivity.this, GameActivity.class);
                                        // The Song is passed to GameActivity as a Parcelable
                                        // extra, picked out by its adapter position.
                                        intent.putExtra("music", songAdapter.getItems().get(position));
                                        showAdThen(new AdLoadTask() {
                                            @Override
                                            public void run() {
                                                startActivity(intent);
                                                // Calling super.run() reloads ads after the game
                                                // activity has been started.
                                                super.run();
                                            }
                                        });
                                        break;
                                    }
                                }
                            }
                        }.setClickableId(R.id.play);

                        adapter = new SectionAdapter();
                        adapter.addSection(songAdapter);

                        binding.songList.setLayoutManager(new LinearLayoutManager(MainActivity.this));
                        binding.songList.setHasFixedSize(true);
                        binding.songList.setAdapter(adapter);
                        binding.songList.addOnScrollListener(new ScrollAlphaListener(binding.header, false) {
                            @Override
                            public void onAlphaChanged(float alpha) {
                                super.onAlphaChanged(alpha);
                                if (binding.header.getBackground() != null)
                                    binding.header.getBackground().setAlpha((int) Math.min(alpha, 225));
                            }
                        });

                        // This can be null if the activity is finishing.
                        bannerAd = createBannerAd(AdSize.SMART_BANNER, binding.adContainer);
                        // Interstitials start loading only after the screen has been built.
                        super.run();
                    }
                });
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The dialog is built on the first back press and reused on later ones.
        if (quitDialog == null) {
            quitDialog = DialogFactory.create(this, R.style.AppTheme, R.layout.dialog_quit, new DialogFactory.DialogListener<DialogQuitBinding>() {
                @Override
                public void bind(final DialogInterface dialog, DialogQuitBinding binding) {
                    binding.quit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Calling the superclass method goes straight to the default back
                            // handling. Calling this override again would only reopen the dialog.
                            MainActivity.super.onBackPressed();
                            dialog.dismiss();
                        }
                    });

                    binding.rate.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            openStore(getPackageName());
                        }
                    });

                    binding.share.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            shareApp();
                        }
                    });
                }

                @Override
                public void onDismissed(DialogInterface dialog) {
                    super.onDismissed(dialog);
                }
            });
        }
        quitDialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The adapter is null until consent is given and setup has run, so there is nothing to
        // refresh before then.
        if (adapter != null)
            adapter.refresh();
    }

    public void openStore(String packageName) {
        if (packageName.contains("pub:")) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=" + packageName));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } catch (ActivityNotFoundException anfe) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/search?q=" + packageName));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        } else {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } catch (ActivityNotFoundException anfe) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }
    }

    /**
     * Creates one Song per public field of com.app.piano.R.raw. songId is the resource id, and the
     * title is the field name with underscores turned into spaces and the words capitalised. Songs
     * follow the order from getFields, which reflection does not guarantee.
     */
    public List<Song> loadSongs() {
        List<Song> songs = new ArrayList<>();
        // one song per raw resource field, titled after the field name
        final Field[] fields = com.app.piano.R.raw.class.getFields();
        for (int i = 0; i < fields.length; i++) {
            try {
                final String name = fields[i].getName().replace("_", " ");
                // A final copy of i is needed so the anonymous initializer below can use it.
                final int index = i;
                songs.add(new Song() {
                    {
                        // For a static field the object passed to getInt is ignored. An
                        // IllegalAccessException skips only this field, and the loop goes on.
                        songId = fields[index].getInt(fields[index]);
                        title = ViewTextUtil.capitalizeWords(name);
                        // Every song gets the same tempo of 7.
                        tempo = 7f;
                    }
                });
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return songs;
    }

    private void showConsentThen(final Runnable then) {
        // Once "ads_consent" is stored as true, later launches skip the dialog and run `then`
        // directly.
        if (!App.getBoolean("ads_consent", false)) {
            DialogFactory.create(this, R.style.AppTheme, R.layout.dialog_consent, false, new DialogFactory.DialogListener<DialogConsentBinding>() {
                @Override
                public void bind(final DialogInterface dialog, DialogConsentBinding binding) {
                    binding.accept.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            App.putBoolean("ads_consent", true);
                            // `then` runs before the dialog is dismissed, so setup starts while
                            // the dialog is still closing.
                            then.run();
                            dialog.dismiss();
                        }
                    });

                    binding.decline.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Declining stores nothing, so the dialog appears again on the next
                            // launch.
                            MainActivity.super.onBackPressed();
                            dialog.dismiss();
                        }
                    });
                }
            }).show();
        } else {
            then.run();
        }
    }
}
