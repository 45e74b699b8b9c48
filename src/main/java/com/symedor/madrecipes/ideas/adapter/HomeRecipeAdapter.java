/*
 * Feeds the home screen's RecyclerView from a list of recipes, drawing the first recipe in a
 * larger header layout and every later one in a standard recipe row. getItemViewType picks the
 * type by position, and onCreateViewHolder inflates the matching layout and holder class.
 * onBindViewHolder branches on the holder class to fill name, total time, skill and image, plus a
 * missing-ingredients count on standard rows. Images load through Glide with one shared set of
 * request options, and the image string decides whether it is used whole, given an https: prefix,
 * or appended to the source setting from Preferences. Every row, header included, reports its
 * position to the listener on a click.
 */
package com.symedor.madrecipes.ideas.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.symedor.madrecipes.ideas.ResourceIds;
import com.symedor.madrecipes.ideas.custom.FilterViewHolder;
import com.symedor.madrecipes.ideas.custom.HeaderImageView;
import com.symedor.madrecipes.ideas.custom.OnPositionSelectedListener;
import com.symedor.madrecipes.ideas.custom.RecipeImageView;
import com.symedor.madrecipes.ideas.custom.RecipeViewHolder;
import com.symedor.madrecipes.ideas.model.Info;
import com.symedor.madrecipes.ideas.model.Recipe;
import com.symedor.madrecipes.ideas.prefs.Preferences;
import com.ideas.madrecipes.ideas.R;

import java.util.List;

/**
 * The recipe list is kept as the reference the constructor received, not copied. Counts and binds
 * read the caller's list directly, so changes to it appear only once the RecyclerView is told the
 * data changed.
 */
public final class HomeRecipeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    /**
     * Nothing in this class assigns it, so it keeps Java's default of 0. getItemViewType returns
     * it for position 0.
     */
    private int headerViewType;
    private final Activity activity;
    private final List<Recipe> details;
    private final OnPositionSelectedListener listener;
    /**
     * Built once in the constructor and applied as default options to every Glide request. A
     * loading image and a failed load both show ic_no_image, the same drawable used when a recipe
     * has no image at all.
     */
    private final com.bumptech.glide.request.RequestOptions requestOptions;
    private final int itemViewType;

    /**
     * Only position 0 is the header. There is no separate header item: the first recipe in details
     * is itself what the header shows.
     */
    private boolean isHeaderPosition(int position)
    {
        return position == 0;
    }

    @Override
    public int getItemCount()
    {
        // A null list counts as empty, so the RecyclerView asks for no rows. The count is the list
        // size with no extra slot for the header, because the header is the first recipe, not an
        // added row. A list of 5 recipes gives 1 header and 4 standard rows.
        return (details == null ? 0 : details.size());
    }

    @Override
    public int getItemViewType(int position)
    {
        // Gives 0 for position 0 and 1 for every other position. onCreateViewHolder relies on
        // these two values being different.
        return (isHeaderPosition(position) ? headerViewType : itemViewType);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        RecyclerView.ViewHolder holder;
        // Any type other than itemViewType falls to the header layout, and in practice that is the
        // header type 0. The holder class chosen here is what onBindViewHolder tests with
        // instanceof, so each layout must stay paired with the view ids that branch looks up.
        // FilterViewHolder goes with row_recipe_item and the ids without a 1 suffix;
        // RecipeViewHolder goes with row_home_header and the ids ending in 1.
        if (viewType == itemViewType)
        {
            holder = new FilterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_recipe_item, parent, false));
        }
        else
        {
            holder = new RecipeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_home_header, parent, false));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position)
    {
        // Shared by both branches. imageKey is 1 when the recipe has no image and 0 when it has
        // one.
        String image;
        int imageKey;
        String image1;
        // Standard rows, meaning every position but 0.
        if (holder instanceof FilterViewHolder)
        {
            // With a null list or a null entry, nothing in this branch is bound, but the click
            // listener below is still attached.
            if (details != null && details.get(position) != null)
            {
                // Each view is found with findViewById on every bind; the holder object is not
                // used to cache it.
                TextView textView = (TextView) holder.itemView.findViewById(ResourceIds.ViewIds.tv_name);
                String str;
                if (details == null)
                {
                    str = null;
                }
                else
                {
                    Recipe recipe = details.get(position);
                    if (recipe == null)
                    {
                        str = null;
                    }
                    else
                    {
                        str = recipe.getName();
                    }
                }
                // A null name is shown as an empty string, so the row never keeps the old text of
                // a recycled view.
                textView.setText(str == null ? "" : str);
                Info info3;
                if (details == null)
                {
                    info3 = null;
                }
                else
                {
                    Recipe recipe1 = details.get(position);
                    if (recipe1 == null)
                    {
                        info3 = null;
                    }
                    else
                    {
                        info3 = recipe1.getInfo();
                    }
                }
                // Time and skill come from info; without it they are cleared, so a recycled row
                // shows no text of an earlier recipe.
                if (info3 != null)
                {
                    // getTotal fills the time view and getSkill fills the skill view, and a null
                    // value in either becomes an empty string.
                    TextView textView1 = (TextView) holder.itemView.findViewById(ResourceIds.ViewIds.tvTime);
                    String str1;
                    if (details == null)
                    {
                        str1 = null;
                    }
                    else
                    {
                        Recipe recipe2 = details.get(position);
                        if (recipe2 == null)
                        {
                            str1 = null;
                        }
                        else
                        {
                            Info info4 = recipe2.getInfo();
                            if (info4 == null)
                            {
                                str1 = null;
                            }
                            else
                            {
                                str1 = info4.getTotal();
                            }
                        }
                    }
                    textView1.setText(str1 == null ? "" : str1);
                    TextView textView2 = (TextView) holder.itemView.findViewById(ResourceIds.ViewIds.tvSkill);
                    String str2;
                    if (details == null)
                    {
                        str2 = null;
                    }
                    else
                    {
                        Recipe recipe3 = details.get(position);
                        if (recipe3 == null)
                        {
                            str2 = null;
                        }
                        else
                        {
                            Info info5 = recipe3.getInfo();
                            if (info5 == null)
                            {
                                str2 = null;
                            }
                            else
                            {
                                str2 = info5.getSkill();
                            }
                        }
                    }
                    textView2.setText(str2 == null ? "" : str2);
                }
                else
                {
                    ((TextView) holder.itemView.findViewById(ResourceIds.ViewIds.tvTime)).setText("");
                    ((TextView) holder.itemView.findViewById(ResourceIds.ViewIds.tvSkill)).setText("");
                }
                if (details == null)
                {
                    image = null;
                }
                else
                {
                    Recipe recipe4 = details.get(position);
                    if (recipe4 == null)
                    {
                        image = null;
                    }
                    else
                    {
                        image = recipe4.getImage();
                    }
                }
                // A null and an empty image string both choose the ic_no_image drawable instead of
                // a network load.
                if (image == null || image.length() == 0)
                {
                    imageKey = 1;
                }
                else
                {
                    imageKey = 0;
                }
                com.bumptech.glide.RequestBuilder<Drawable> requestBuilder;
                if (imageKey != 0)
                {
                    // Loads the bundled drawable by resource id, using the same request options as
                    // network images.
                    requestBuilder = com.bumptech.glide.Glide.with(activity).applyDefaultRequestOptions(requestOptions).load(Integer.valueOf(R.drawable.ic_no_image));
                }
                else
                {
                    // Full http URLs load as they are, "www." links get an https: prefix,
                    // other paths are appended to the stored image prefix
                    Recipe rep = details.get(position);
                    Boolean startswith;
                    if (rep == null)
                    {
                        startswith = null;
                    }
                    else
                    {
                        String start = rep.getImage();
                        if (start == null)
                        {
                            startswith = null;
                        }
                        else
                        {
                            startswith = start.startsWith("http");
                        }
                    }
                    if (startswith)
                    {
                        com.bumptech.glide.RequestManager rec2 = com.bumptech.glide.Glide.with(activity).applyDefaultRequestOptions(requestOptions);
                        StringBuilder url = new StringBuilder();
                        url.append("");
                        Recipe rec3 = details.get(position);
                        String img;
                        if (rec3 == null)
                        {
                            img = null;
                        }
                        else
                        {
                            img = rec3.getImage();
                        }
                        url.append(img);
                        requestBuilder = rec2.load(url.toString());
                    }
                    else
                    {
                        Boolean containsWww;
                        if (details == null)
                        {
                            containsWww = null;
                        }
                        else
                        {
                            Recipe current = details.get(position);
                            if (current == null)
                            {
                                containsWww = null;
                            }
                            else
                            {
                                String currentImage = current.getImage();
                                if (currentImage == null)
                                {
                                    containsWww = null;
                                }
                                else
                                {
                                    containsWww = currentImage.contains("www.");
                                }
                            }
                        }
                        if (containsWww)
                        {
                            com.bumptech.glide.RequestManager rec = com.bumptech.glide.Glide.with(activity).applyDefaultRequestOptions(requestOptions);
                            StringBuilder idurl = new StringBuilder();
                            idurl.append("https:");
                            String urlid;
                            if (details == null)
                            {
                                urlid = null;
                            }
                            else
                            {
                                Recipe url12 = details.get(position);
                                if (url12 == null)
                                {
                                    urlid = null;
                                }
                                else
                                {
                                    String urlidresidual = url12.getImage();
                                    urlid = urlidresidual;
                                }
                            }
                            idurl.append(urlid);
                            requestBuilder = rec.load(idurl.toString());
                        }
                        else
                        {
                            com.bumptech.glide.RequestManager webimage = com.bumptech.glide.Glide.with(activity).applyDefaultRequestOptions(requestOptions);
                            StringBuilder addressurl = new StringBuilder();
                            // Any other string is treated as a path on the server. The source
                            // setting is read from Preferences on every bind, and the image string
                            // is appended with no separator: a source of A and an image of b.jpg
                            // give Ab.jpg. Whichever side needs the slash must supply it.
                            addressurl.append(Preferences.instance.getString(activity,
                                    Preferences.instance.getSourceKey()));
                            String mainurlimagepaths;
                            if (details == null)
                            {
                                mainurlimagepaths = null;
                            }
                            else
                            {
                                Recipe main = details.get(position);
                                if (main == null)
                                {
                                    mainurlimagepaths = null;
                                }
                                else
                                {
                                    String image12 = main.getImage();
                                    mainurlimagepaths = image12;
                                }
                            }
                            addressurl.append(mainurlimagepaths);
                            requestBuilder = webimage.load(addressurl.toString());
                        }
                    }
                }
                RecipeImageView imvRecipes = (RecipeImageView) holder.itemView.
                        findViewById(ResourceIds.ViewIds.imv_recipes);
                // Glide ties the load to the activity's lifecycle. Loading into a view replaces
                // any earlier request on that view, so a fast scroll does not let an older
                // recipe's image land in a reused row.
                requestBuilder.into(imvRecipes);
                // The missing-ingredients layout is shown only for a positive count
                boolean missingShown = false;
                // The missing count is an Integer, so null, 0 and negative values all leave
                // missingShown false and fall through to the GONE branch below. A count of 3 shows
                // the layout with the text 3; a count of 0 hides it.
                if (details.get(position).getMissing() != null)
                {
                    Integer result12 = details.get(position).getMissing();
                    boolean resultbooleanis;
                    if (result12 > 0)
                    {
                        resultbooleanis = true;
                    }
                    else
                    {
                        resultbooleanis = false;
                    }
                    if (resultbooleanis)
                    {
                        LinearLayout linearLayout = (LinearLayout) holder.itemView.
                                findViewById(ResourceIds.ViewIds.layoutMissing);
                        linearLayout.setVisibility(View.VISIBLE);
                        TextView textView3 = (TextView) holder.itemView.
                                findViewById(ResourceIds.ViewIds.tvMissing);
                        String missingText;
                        if (details == null)
                        {
                            missingText = null;
                        }
                        else
                        {
                            Recipe recipe5 = details.get(position);
                            if (recipe5 == null)
                            {
                                missingText = null;
                            }
                            else
                            {
                                Integer missing = recipe5.getMissing();
                                if (missing == null)
                                {
                                    missingText = null;
                                }
                                else
                                {
                                    missingText = String.valueOf(missing.intValue());
                                }
                            }
                        }
                        textView3.setText(missingText == null ? "" : missingText);
                        missingShown = true;
                    }
                }
                // Hiding here, rather than just skipping the show, matters for recycled rows. A
                // view that last showed a positive count would otherwise keep its missing layout
                // visible.
                if (!missingShown)
                {
                    LinearLayout linearLayout2 = (LinearLayout) holder.itemView.
                            findViewById(ResourceIds.ViewIds.layoutMissing);
                    linearLayout2.setVisibility(View.GONE);
                }
            }
        }
        else
        {
            // Header row at position 0. Name, time, skill and image follow the same rules as a
            // standard row but use the views with the 1 suffix. The header has no
            // missing-ingredients layout.
            if (details != null && details.get(position) != null)
            {
                TextView textView4 = (TextView) holder.itemView.findViewById(ResourceIds.ViewIds.tv_name1);
                String str3;
                if (details == null)
                {
                    str3 = null;
                }
                else
                {
                    Recipe recipe6 = details.get(position);
                    if (recipe6 == null)
                    {
                        str3 = null;
                    }
                    else
                    {
                        str3 = recipe6.getName();
                    }
                }
                textView4.setText(str3 == null ? "" : str3);
                Info info6;
                if (details == null)
                {
                    info6 = null;
                }
                else
                {
                    Recipe recipe7 = details.get(position);
                    if (recipe7 == null)
                    {
                        info6 = null;
                    }
                    else
                    {
                        info6 = recipe7.getInfo();
                    }
                }
                // As in the standard row, a recipe without info clears both time and skill, so no
                // earlier recipe's values remain.
                if (info6 != null)
                {
                    TextView textView5 = (TextView) holder.itemView.findViewById(ResourceIds.ViewIds.tvTime1);
                    String str4;
                    if (details == null)
                    {
                        str4 = null;
                    }
                    else
                    {
                        Recipe recipe8 = details.get(position);
                        if (recipe8 == null)
                        {
                            str4 = null;
                        }
                        else
                        {
                            Info info7 = recipe8.getInfo();
                            if (info7 == null)
                            {
                                str4 = null;
                            }
                            else
                            {
                                str4 = info7.getTotal();
                            }
                        }
                    }
                    textView5.setText(str4 == null ? "" : str4);
                    TextView textView6 = (TextView) holder.itemView.findViewById(ResourceIds.ViewIds.tvSkill1);
                    String str5;
                    if (details == null)
                    {
                        str5 = null;
                    }
                    else
                    {
                        Recipe recipe9 = details.get(position);
                        if (recipe9 == null)
                        {
                            str5 = null;
                        }
                        else
                        {
                            Info info8 = recipe9.getInfo();
                            if (info8 == null)
                            {
                                str5 = null;
                            }
                            else
                            {
                                str5 = info8.getSkill();
                            }
                        }
                    }
                    textView6.setText(str5 == null ? "" : str5);
                }
                else
                {
                    ((TextView) holder.itemView.findViewById(ResourceIds.ViewIds.tvTime1)).setText("");
                    ((TextView) holder.itemView.findViewById(ResourceIds.ViewIds.tvSkill1)).setText("");
                }
                if (details == null)
                {
                    image1 = null;
                }
                else
                {
                    Recipe recipe10 = details.get(position);
                    if (recipe10 == null)
                    {
                        image1 = null;
                    }
                    else
                    {
                        image1 = recipe10.getImage();
                    }
                }
                if (image1 == null || image1.length() == 0)
                {
                    imageKey = 1;
                }
                else
                {
                    imageKey = 0;
                }
                com.bumptech.glide.RequestBuilder<Drawable> requestBuilder;
                if (imageKey != 0)
                {
                    // Same fallback as the standard row: a null or empty image string shows the
                    // bundled drawable.
                    requestBuilder = com.bumptech.glide.Glide.with(activity).applyDefaultRequestOptions(requestOptions).load(Integer.valueOf(R.drawable.ic_no_image));
                }
                else
                {
                    Recipe replica = details.get(position);
                    Boolean startsWithHttp;
                    if (replica == null)
                    {
                        startsWithHttp = null;
                    }
                    else
                    {
                        String startSub = replica.getImage();
                        if (startSub == null)
                        {
                            startsWithHttp = null;
                        }
                        else
                        {
                            startsWithHttp = startSub.startsWith("http");
                        }
                    }
                    if (startsWithHttp)
                    {
                        com.bumptech.glide.RequestManager rec4 = com.bumptech.glide.Glide.with(activity).applyDefaultRequestOptions(requestOptions);
                        StringBuilder url = new StringBuilder();
                        url.append("");
                        Recipe replicaImage = details.get(position);
                        String path;
                        if (replicaImage == null)
                        {
                            path = null;
                        }
                        else
                        {
                            path = replicaImage.getImage();
                        }
                        url.append(path);
                        requestBuilder = rec4.load(url.toString());
                    }
                    else
                    {
                        Boolean containsWww;
                        if (details == null)
                        {
                            containsWww = null;
                        }
                        else
                        {
                            Recipe current = details.get(position);
                            if (current == null)
                            {
                                containsWww = null;
                            }
                            else
                            {
                                String currentImage = current.getImage();
                                if (currentImage == null)
                                {
                                    containsWww = null;
                                }
                                else
                                {
                                    containsWww = currentImage.contains("www.");
                                }
                            }
                        }
                        if (containsWww)
                        {
                            com.bumptech.glide.RequestManager seeimage1 = com.bumptech.glide.Glide.with(activity).applyDefaultRequestOptions(requestOptions);
                            StringBuilder see = new StringBuilder();
                            see.append("https:");
                            String path;
                            if (details == null)
                            {
                                path = null;
                            }
                            else
                            {
                                Recipe current = details.get(position);
                                if (current == null)
                                {
                                    path = null;
                                }
                                else
                                {
                                    path = current.getImage();
                                }
                            }
                            see.append(path);
                            requestBuilder = seeimage1.load(see.toString());
                        }
                        else
                        {
                            com.bumptech.glide.RequestManager urlend = com.bumptech.glide.Glide.with(activity).applyDefaultRequestOptions(requestOptions);
                            StringBuilder httpcall = new StringBuilder();
                            // The source setting is fetched fresh for each header bind, so a
                            // changed setting takes effect the next time this row is bound.
                            httpcall.append(Preferences.instance.getString(activity,
                                    Preferences.instance.getSourceKey()));
                            String webservice;
                            if (details == null)
                            {
                                webservice = null;
                            }
                            else
                            {
                                Recipe httpweb = details.get(position);
                                if (httpweb == null)
                                {
                                    webservice = null;
                                }
                                else
                                {
                                    String urlendweb = httpweb.getImage();
                                    webservice = urlendweb;
                                }
                            }
                            httpcall.append(webservice);
                            requestBuilder = urlend.load(httpcall.toString());
                        }
                    }
                }
                HeaderImageView imageHeader = (HeaderImageView) holder.itemView.
                        findViewById(ResourceIds.ViewIds.imv_recipes1);
                // The header image goes into a HeaderImageView, where standard rows use a
                // RecipeImageView.
                requestBuilder.into(imageHeader);
            }
        }
        // Set on every bind and replaces a recycled view's previous listener, so a click reports
        // the position this view was last bound to. Position 0 is the header recipe, and any other
        // number is that recipe's index in details. The listener is fetched through getListener
        // when the click happens, not at bind time.
        holder.itemView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public final void onClick(View view)
            {
                getListener().onPositionSelected(position);
            }
        });
    }
    /**
     * The header view type, which is always 0.
     */
    public final int getHeaderViewType() {
        return headerViewType;
    }

    public final OnPositionSelectedListener getListener() {
        return listener;
    }

    /**
     * Keeps the activity, list and listener as given. The activity is passed to Glide.with for
     * every image load and to Preferences when reading the source setting.
     */
    public HomeRecipeAdapter(Activity mActivity, List<Recipe> details,
            OnPositionSelectedListener customAdapterListener) {
        activity = mActivity;
        this.details = details;
        listener = customAdapterListener;
        requestOptions = new com.bumptech.glide.request.RequestOptions().placeholder(R.drawable.ic_no_image).
                error(R.drawable.ic_no_image);
       // Set to 1 so it differs from headerViewType's 0. If the two matched, onCreateViewHolder
       // would build a standard row for position 0 and the header layout would never be used.
       itemViewType = 1;
    }
}
