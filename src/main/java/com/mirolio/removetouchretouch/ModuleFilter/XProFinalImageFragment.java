/*
 * The final editing screen. It keeps its views and editing state in static fields, so the static
 * helpers, some called from other classes, can work on the current screen. onCreateView fills
 * those fields and must run first; every helper reads them. Menu buttons go through open, which
 * swaps the main menu for a panel, records the panel in Counter and shows the tick icon. Stickers,
 * ABC letters and text are added as touch-movable ImageViews inside FL_Picture. Sticker and letter
 * categories come from DatabaseAdapter, with their files under external storage; a category not
 * yet on disk goes to XProStickerSupplierFragment, and OpenDownloaded brings the user back.
 * SavePicture renders FL_Picture to a JPEG.
 */
package com.mirolio.removetouchretouch.ModuleFilter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.mirolio.removetouchretouch.Adpater.OverlayAdapter;
import com.mirolio.removetouchretouch.Bean.StickerCategoryBean;
import com.mirolio.removetouchretouch.Model.OverlayModel;
import com.mirolio.removetouchretouch.R;
import com.mirolio.removetouchretouch.adapter.DatabaseAdapter;
import com.mirolio.removetouchretouch.extra.CommonUtilities;
import com.mirolio.removetouchretouch.multiTouchLib.MultiTouchListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * The final editor shown by PhotoFilterActivity: CommonUtilities.FinalBitmap with a filter
 * overlay, blur, stickers, ABC letters, text and a background, saved by the next button.
 * Counter names the open panel as PhotoFilterActivity.onBackPressed reads it (0 = main menu).
 */
public class XProFinalImageFragment extends Fragment implements View.OnClickListener {

    /**
     * The values set here are 0 for the main menu, 1 for the filter menu, 12 for filter strength,
     * 2 for picture blur, 3 for sticker categories, 11 for ABC categories, 4 for a category's
     * images, 5 for text, 6 for colour, 7 for text blur, 8 for font and 9 for the download screen.
     */
    public static int Counter = 0;
    // "Sticker" or "ABC": which category list opened the download screen.
    public static String CategoryName = "Sticker";

    /**
     * The hosting activity. BindCategories casts it to AppCompatActivity, and font reads assets
     * through it.
     */
    static Context mContext;
    public static ImageView imgButtonImage, imgTextClose, imgMain, imgBackground, imgOverlay;
    public static LinearLayout MainContainerArea, LL_MainMenu, LL_FilterMainMenu, LL_FilterMenu, LL_FilterSubMenu,
            fragment_Blur, LL_TextMainLayout;
    public static RecyclerView StickerCategory, Sticker_recycler_view, top_recycler_view, Fonts_recycler_view;
    public static FrameLayout DownloadFragment, FL_Picture;
    static SeekBar sbBlur, sbFilter;
    static EditText edtText;
    static OverlayAdapter overlayAdapter;

    // The text being placed, drawn as an image from these settings.
    static ImageView imgText;
    /**
     * textColor and textTypeface are not reset when a new text is started or the view is rebuilt,
     * so the last choice carries over to the next text.
     */
    static int textColor = Color.WHITE;
    static Typeface textTypeface = Typeface.DEFAULT;
    static int textBlur = 0;
    /**
     * Remembered so that reopening the blur panel puts the bar back at the picture's current blur.
     */
    static int pictureBlur = 0;

    /**
     * Index i matches position i of the colour strip.
     */
    static final int[] COLORS = {Color.WHITE, Color.BLACK, Color.RED, Color.YELLOW, Color.GREEN, Color.BLUE, Color.MAGENTA};
    /**
     * A null entry means Typeface.DEFAULT; the other entries are asset paths.
     */
    static final String[] FONTS = {null, "fonts/DejaVuSansMono-Oblique.ttf", "fonts/DejaVuSerifCondensed-Bold.ttf"};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.xpro_final_image_fragment, container, false);
        mContext = getActivity();
        // The static state outlives any one view, so each new view starts from the main menu with
        // no text and no blur.
        Counter = 0;
        imgText = null;
        textBlur = 0;
        pictureBlur = 0;

        MainContainerArea = (LinearLayout) view.findViewById(R.id.MainContainerArea);
        DownloadFragment = (FrameLayout) view.findViewById(R.id.DownloadFragment);
        FL_Picture = (FrameLayout) view.findViewById(R.id.FL_Picture);
        imgButtonImage = (ImageView) view.findViewById(R.id.imgButtonImage);
        imgTextClose = (ImageView) view.findViewById(R.id.imgTextClose);
        imgMain = (ImageView) view.findViewById(R.id.imgMain);
        imgBackground = (ImageView) view.findViewById(R.id.imgBackground);
        imgOverlay = (ImageView) view.findViewById(R.id.imgOverlay);
        LL_MainMenu = (LinearLayout) view.findViewById(R.id.LL_MainMenu);
        LL_FilterMainMenu = (LinearLayout) view.findViewById(R.id.LL_FilterMainMenu);
        LL_FilterMenu = (LinearLayout) view.findViewById(R.id.LL_FilterMenu);
        LL_FilterSubMenu = (LinearLayout) view.findViewById(R.id.LL_FilterSubMenu);
        fragment_Blur = (LinearLayout) view.findViewById(R.id.fragment_Blur);
        LL_TextMainLayout = (LinearLayout) view.findViewById(R.id.LL_TextMainLayout);
        StickerCategory = (RecyclerView) view.findViewById(R.id.StickerCategory);
        Sticker_recycler_view = (RecyclerView) view.findViewById(R.id.Sticker_recycler_view);
        top_recycler_view = (RecyclerView) view.findViewById(R.id.top_recycler_view);
        Fonts_recycler_view = (RecyclerView) view.findViewById(R.id.Fonts_recycler_view);
        sbBlur = (SeekBar) view.findViewById(R.id.sbBlur);
        sbFilter = (SeekBar) view.findViewById(R.id.sbFilter);
        edtText = (EditText) view.findViewById(R.id.edtText);
        for (RecyclerView recyclerView : new RecyclerView[]{StickerCategory, Sticker_recycler_view, top_recycler_view, Fonts_recycler_view}) {
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        }

        // The unblurred source. Every blur below is recomputed from it, so blurs never stack.
        imgMain.setImageBitmap(CommonUtilities.FinalBitmap);

        // These ten buttons all go to onClick, which tells them apart by id.
        for (int id : new int[]{R.id.imgButtonImage, R.id.imgTextClose, R.id.btnFilter, R.id.btnBlur, R.id.btnSticker,
                R.id.btnText, R.id.btnABC, R.id.btnTextColor, R.id.btnTextFont, R.id.btnTextBlur}) {
            view.findViewById(id).setOnClickListener(this);
        }

        // Filter: the overlay strip; a tap lays that overlay over the picture and opens its strength.
        final ArrayList<OverlayModel> overlays = new ArrayList<>();
        overlays.add(new OverlayModel(R.drawable.overlay_thumb1, R.drawable.overlay_1));
        overlays.add(new OverlayModel(R.drawable.overlay_thumb2, R.drawable.overlay_2));
        overlays.add(new OverlayModel(R.drawable.overlay_thumb3, R.drawable.overlay_3));
        overlayAdapter = new OverlayAdapter(mContext, overlays);
        // Passes -1, a position that no overlay has.
        overlayAdapter.background(-1);
        GridView gridOverlay = (GridView) view.findViewById(R.id.gridOverlay);
        gridOverlay.setAdapter(overlayAdapter);
        gridOverlay.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                overlayAdapter.background(position);
                overlayAdapter.notifyDataSetChanged();
                imgOverlay.setImageResource(overlays.get(position).getSet_overlay());
                // The overlay takes the bar's current strength at once, so a progress of 50 gives
                // alpha 0.5.
                imgOverlay.setAlpha(sbFilter.getProgress() / 100f);
                flyOut(LL_FilterMenu, LL_FilterSubMenu);
                Counter = 12;
            }
        });
        sbFilter.setOnSeekBarChangeListener(new SeekListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                imgOverlay.setAlpha(progress / 100f);
            }
        });

        // Blur: the picture in state 2, the text in state 7.
        sbBlur.setOnSeekBarChangeListener(new SeekListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // One seek bar serves both blur panels, and Counter decides which one it drives.
                if (Counter == 7) {
                    textBlur = progress;
                    DrawText();
                } else if (CommonUtilities.FinalBitmap != null) {
                    pictureBlur = progress;
                    // 0 shows the original. Any other value blurs the original again, so lowering
                    // the bar from 10 to 5 reduces the blur.
                    imgMain.setImageBitmap(progress == 0 ? CommonUtilities.FinalBitmap
                            : CommonUtilities.fastblur(CommonUtilities.FinalBitmap, 1f, progress));
                }
            }
        });

        // Text: typing redraws the placed text.
        edtText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit redraws the whole text bitmap.
                DrawText();
            }
        });
        top_recycler_view.setAdapter(new XProItemAdapter(COLORS.length, new XProItemAdapter.Binder() {
            @Override
            public void bind(ImageView image, TextView text, int position) {
                image.setBackgroundColor(COLORS[position]);
            }

            @Override
            public void click(int position) {
                // The colour is stored, not just applied, so later redraws keep it.
                textColor = COLORS[position];
                DrawText();
            }
        }));
        Fonts_recycler_view.setAdapter(new XProItemAdapter(FONTS.length, new XProItemAdapter.Binder() {
            @Override
            public void bind(ImageView image, TextView text, int position) {
                text.setText("Abc");
                text.setTypeface(font(position));
            }

            @Override
            public void click(int position) {
                textTypeface = font(position);
                DrawText();
            }
        }));
        return view;
    }

    static Typeface font(int position) {
        // A null entry uses the default font. Otherwise the typeface is loaded from assets again
        // on every call, including each bind.
        return FONTS[position] == null ? Typeface.DEFAULT : Typeface.createFromAsset(mContext.getAssets(), FONTS[position]);
    }

    /**
     * Empty start and stop callbacks, so each listener above only overrides onProgressChanged.
     */
    abstract static class SeekListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }

    /**
     * Hides out and shows in, sliding it up.
     */
    public static void flyOut(View out, View in) {
        out.setVisibility(View.GONE);
        in.setVisibility(View.VISIBLE);
        // Only the panel being shown is animated; the hidden one disappears at once.
        in.startAnimation(AnimationUtils.loadAnimation(in.getContext(), R.anim.holder_bottom_fast));
    }

    /**
     * Opens a panel from the main menu.
     */
    static void open(View panel, int counter) {
        flyOut(LL_MainMenu, panel);
        Counter = counter;
        // Switches to the tick icon, so the next tap on imgButtonImage goes back instead of
        // saving.
        imgButtonImage.setImageResource(R.drawable.ic_true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgButtonImage:
                // ic_true applies the open panel (its changes are already on the picture) and
                // goes back one level; ic_next at the main menu saves.
                if (Counter == 0) {
                    SavePicture();
                } else {
                    getActivity().onBackPressed();
                }
                break;
            case R.id.btnFilter:
                // Resets the filter panel to the overlay grid, in case the strength bar was left
                // open last time.
                LL_FilterMenu.setVisibility(View.VISIBLE);
                LL_FilterSubMenu.setVisibility(View.GONE);
                open(LL_FilterMainMenu, 1);
                break;
            case R.id.btnBlur:
                open(fragment_Blur, 2);
                sbBlur.setProgress(pictureBlur);
                break;
            case R.id.btnSticker:
                // CategoryName is set and the categories are bound before the shared
                // StickerCategory list is shown.
                CategoryName = "Sticker";
                StickerCategoryData();
                open(StickerCategory, 3);
                break;
            case R.id.btnABC:
                CategoryName = "ABC";
                ABCCategoryData();
                open(StickerCategory, 11);
                break;
            case R.id.btnText:
                // A new text each time the panel opens; the last one stays on the picture.
                imgText = null;
                textBlur = 0;
                edtText.setText("");
                // The close button for the text only appears once the text panel has been opened.
                imgTextClose.setVisibility(View.VISIBLE);
                open(LL_TextMainLayout, 5);
                break;
            case R.id.imgTextClose:
                if (imgText != null) {
                    // Removing the view means the next typed text creates a new one in the middle
                    // of the picture.
                    FL_Picture.removeView(imgText);
                    imgText = null;
                }
                // Clearing the field triggers afterTextChanged. DrawText then sees empty text and
                // a null imgText, and returns.
                edtText.setText("");
                break;
            case R.id.btnTextColor:
                flyOut(LL_TextMainLayout, top_recycler_view);
                Counter = 6;
                break;
            case R.id.btnTextFont:
                flyOut(LL_TextMainLayout, Fonts_recycler_view);
                Counter = 8;
                break;
            case R.id.btnTextBlur:
                // Counter is set before setProgress, so the bar's change callback writes textBlur
                // and not the picture blur.
                Counter = 7;
                sbBlur.setProgress(textBlur);
                flyOut(LL_TextMainLayout, fragment_Blur);
                break;
        }
    }

    /**
     * Draws the typed text in its colour, font and blur as an image placed on the picture.
     */
    static void DrawText() {
        String text = edtText.getText().toString();
        if (text.length() == 0) {
            if (imgText != null) {
                // The empty view is kept, so the next character reuses it instead of adding a
                // second one.
                imgText.setImageBitmap(null);
            }
            return;
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(textColor);
        paint.setTypeface(textTypeface);
        // Text size is 48 dp. At density 2 that is 96 px.
        paint.setTextSize(48 * mContext.getResources().getDisplayMetrics().density);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // The margin grows with the blur so the spread has room. A blur of 10 gives a 14 px pad,
        // which adds 28 px to the width and to the height.
        int pad = textBlur + 4;
        Bitmap bitmap = Bitmap.createBitmap((int) Math.ceil(paint.measureText(text)) + 2 * pad,
                (int) Math.ceil(metrics.descent - metrics.ascent) + 2 * pad, Bitmap.Config.ARGB_8888);
        // Ascent is negative, so a baseline at pad − ascent puts the top of the glyphs at pad.
        new Canvas(bitmap).drawText(text, pad, pad - metrics.ascent, paint);
        if (textBlur > 0) {
            // The bitmap is replaced by the blurred result.
            bitmap = CommonUtilities.fastblur(bitmap, 1f, textBlur);
        }
        if (imgText == null) {
            // The first non-empty draw adds the view; later draws only swap its bitmap.
            imgText = AddItem(bitmap);
        } else {
            imgText.setImageBitmap(bitmap);
        }
    }

    /**
     * Places a bitmap in the middle of the picture, movable and scalable by touch.
     */
    static ImageView AddItem(Bitmap bitmap) {
        // A new view on every call, so tapping the same sticker twice places two copies.
        ImageView imageView = new ImageView(mContext);
        imageView.setImageBitmap(bitmap);
        // Each placed item gets its own MultiTouchListener.
        imageView.setOnTouchListener(new MultiTouchListener());
        FL_Picture.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return imageView;
    }

    static File ItemFile(String folder, String category, String name) {
        // The external storage root, SDCardPath, folder and category are joined into one
        // directory, and name is the file inside it.
        return new File(Environment.getExternalStorageDirectory() + CommonUtilities.SDCardPath + folder + "/" + category, name);
    }

    /**
     * The bitmap of a stored file, null when it can't be read.
     */
    static Bitmap Decode(File file) {
        try {
            FileInputStream in = new FileInputStream(file);
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    static ArrayList<StickerCategoryBean> Items(String folder, String category) {
        DatabaseAdapter databaseAdapter = new DatabaseAdapter(mContext);
        // Only "StickerCategories" selects the sticker table; any other folder reads the ABC
        // table.
        return new ArrayList<StickerCategoryBean>(folder.equals("StickerCategories")
                ? databaseAdapter.getStickersByCategory(category) : databaseAdapter.getABCByCategory(category));
    }

    /**
     * True when every file of the category is in external storage.
     */
    static boolean IsDownloaded(String folder, String category) {
        ArrayList<StickerCategoryBean> items = Items(folder, category);
        for (StickerCategoryBean item : items) {
            // The first missing file ends the check.
            if (!CommonUtilities.isFileFound(CommonUtilities.SDCardPath + folder + "/" + category, item.getDirName())) {
                return false;
            }
        }
        // An empty category counts as not downloaded, so tapping it leads to the download screen.
        return !items.isEmpty();
    }

    public static void StickerCategoryData() {
        // These folder names also pick the table in Items and the branch in OpenDownloaded.
        BindCategories("StickerCategories", new DatabaseAdapter(mContext).getAllStickerCategory());
    }

    public static void ABCCategoryData() {
        BindCategories("ABCCategories", new DatabaseAdapter(mContext).getAllABCCategory());
    }

    /**
     * A downloaded category opens its images (4); any other opens the download screen (9).
     */
    static void BindCategories(final String folder, java.util.Collection<? extends StickerCategoryBean> rows) {
        // Copied into a list so that positions can be looked up.
        final ArrayList<StickerCategoryBean> categories = new ArrayList<StickerCategoryBean>(rows);
        StickerCategory.setAdapter(new XProItemAdapter(categories.size(), new XProItemAdapter.Binder() {
            @Override
            public void bind(ImageView image, TextView text, int position) {
                String name = categories.get(position).getCategoryName();
                // Every bind runs a database query and a file check to pick the label.
                text.setText(IsDownloaded(folder, name) ? name : name + "\n(download)");
            }

            @Override
            public void click(int position) {
                String name = categories.get(position).getCategoryName();
                if (IsDownloaded(folder, name)) {
                    ShowItems(folder, name);
                } else {
                    // Set before the fragment is created, so the download screen can read which
                    // category to fetch.
                    XProStickerSupplierFragment.Folder = folder;
                    XProStickerSupplierFragment.Category = name;
                    flyOut(MainContainerArea, DownloadFragment);
                    Counter = 9;
                    ((AppCompatActivity) mContext).getSupportFragmentManager().beginTransaction()
                            .replace(R.id.DownloadFragment, new XProStickerSupplierFragment()).commit();
                }
            }
        }));
    }

    /**
     * Lists a downloaded category's images (state 4); a tap places one on the picture.
     */
    public static void ShowItems(final String folder, final String category) {
        final ArrayList<StickerCategoryBean> items = Items(folder, category);
        // Each bind and each click decodes the file from storage again; nothing is cached.
        Sticker_recycler_view.setAdapter(new XProItemAdapter(items.size(), new XProItemAdapter.Binder() {
            @Override
            public void bind(ImageView image, TextView text, int position) {
                image.setImageBitmap(Decode(ItemFile(folder, category, items.get(position).getDirName())));
            }

            @Override
            public void click(int position) {
                AddItem(Decode(ItemFile(folder, category, items.get(position).getDirName())));
            }
        }));
        // Assumes the category list is the panel on show, as it is when called from a category
        // tap.
        flyOut(StickerCategory, Sticker_recycler_view);
        Counter = 4;
        imgButtonImage.setImageResource(R.drawable.ic_true);
    }

    /**
     * Called when the download screen has fetched its category: back in the editor with the
     * category list rebound and the category's images open.
     */
    public static void OpenDownloaded(String folder, String category) {
        flyOut(DownloadFragment, MainContainerArea);
        if (folder.equals("StickerCategories")) {
            // Rebinding updates the labels, so the fetched category loses its "(download)" mark.
            StickerCategoryData();
        } else {
            ABCCategoryData();
        }
        ShowItems(folder, category);
    }

    /**
     * Saves the composed picture (background, picture, overlay, stickers and text) under
     * external storage and says where.
     */
    void SavePicture() {
        // The saved image has the same pixel size as FL_Picture on screen.
        Bitmap bitmap = Bitmap.createBitmap(FL_Picture.getWidth(), FL_Picture.getHeight(), Bitmap.Config.ARGB_8888);
        FL_Picture.draw(new Canvas(bitmap));
        File dir = new File(Environment.getExternalStorageDirectory() + CommonUtilities.SDCardPath);
        dir.mkdirs();
        // The name includes the current time in milliseconds, so each save makes a new file.
        File file = new File(dir, "TouchRetouch_" + System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            // JPEG at quality 100.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
            Toast.makeText(mContext, "Saved to " + file.getPath(), Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(mContext, "Could not save the picture", Toast.LENGTH_SHORT).show();
        }
    }
}
