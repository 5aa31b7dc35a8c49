/*
 * Binds the constitution organ layout. inflate builds the tree from
 * R.layout.fragment_constitution_organ and bind resolves nine required children. Five of them are
 * included layouts, each wrapped in its own ItemConstitutionOrganRatingBinding right after its
 * lookup. The two chart fields are typed as the custom ConstitutionRadarChartView and
 * ConstitutionSolarTermChartView classes. Lookups follow a fixed order, starting with heart,
 * kidney, liver, spleen and stomach. The first missing id ends binding with a NullPointerException
 * that names it.
 */
package com.zalvavel.tangandiet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvavel.tangandiet.R;
import com.zalvavel.tangandiet.ui.main.record.constitution.ConstitutionRadarChartView;
import com.zalvavel.tangandiet.ui.main.record.constitution.ConstitutionSolarTermChartView;

public final class FragmentConstitutionOrganBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The five organ fields share one binding type. Each is a separate instance bound to the
   * included view found under its own id.
   */
  @NonNull
  public final ItemConstitutionOrganRatingBinding itemOrganHeart;

  @NonNull
  public final ItemConstitutionOrganRatingBinding itemOrganKidney;

  @NonNull
  public final ItemConstitutionOrganRatingBinding itemOrganLiver;

  @NonNull
  public final ItemConstitutionOrganRatingBinding itemOrganSpleen;

  @NonNull
  public final ItemConstitutionOrganRatingBinding itemOrganStomach;

  /**
   * bind assigns the found view to this custom type. A view of an unrelated class under
   * R.id.radar_chart fails with ClassCastException during bind rather than later.
   */
  @NonNull
  public final ConstitutionRadarChartView radarChart;

  @NonNull
  public final ConstitutionSolarTermChartView solarTermChart;

  @NonNull
  public final TextView tvSolarTermCurrent;

  @NonNull
  public final TextView tvSolarTermDesc;

  /**
   * Five parameters in a row share a type, so the compiler cannot catch two of them being swapped;
   * order must match the field assignments below.
   */
  private FragmentConstitutionOrganBinding(@NonNull ConstraintLayout rootView,
      @NonNull ItemConstitutionOrganRatingBinding itemOrganHeart,
      @NonNull ItemConstitutionOrganRatingBinding itemOrganKidney,
      @NonNull ItemConstitutionOrganRatingBinding itemOrganLiver,
      @NonNull ItemConstitutionOrganRatingBinding itemOrganSpleen,
      @NonNull ItemConstitutionOrganRatingBinding itemOrganStomach,
      @NonNull ConstitutionRadarChartView radarChart,
      @NonNull ConstitutionSolarTermChartView solarTermChart,
      @NonNull TextView tvSolarTermCurrent, @NonNull TextView tvSolarTermDesc) {
    this.rootView = rootView;
    this.itemOrganHeart = itemOrganHeart;
    this.itemOrganKidney = itemOrganKidney;
    this.itemOrganLiver = itemOrganLiver;
    this.itemOrganSpleen = itemOrganSpleen;
    this.itemOrganStomach = itemOrganStomach;
    this.radarChart = radarChart;
    this.solarTermChart = solarTermChart;
    this.tvSolarTermCurrent = tvSolarTermCurrent;
    this.tvSolarTermDesc = tvSolarTermDesc;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentConstitutionOrganBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentConstitutionOrganBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the layout root and not parent; parent only
    // supplies layout params. With attachToParent true, parent must be non-null for the addView
    // below.
    View root = inflater.inflate(R.layout.fragment_constitution_organ, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentConstitutionOrganBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.item_organ_heart;
      // Looked up as a plain View because only the nested binding needs it; wrapping it right here
      // means its binding is built before the next id is checked.
      View itemOrganHeart = ViewBindings.findChildViewById(rootView, id);
      if (itemOrganHeart == null) {
        break missingId;
      }
      ItemConstitutionOrganRatingBinding binding_itemOrganHeart = ItemConstitutionOrganRatingBinding.bind(itemOrganHeart);

      id = R.id.item_organ_kidney;
      View itemOrganKidney = ViewBindings.findChildViewById(rootView, id);
      if (itemOrganKidney == null) {
        break missingId;
      }
      ItemConstitutionOrganRatingBinding binding_itemOrganKidney = ItemConstitutionOrganRatingBinding.bind(itemOrganKidney);

      id = R.id.item_organ_liver;
      View itemOrganLiver = ViewBindings.findChildViewById(rootView, id);
      if (itemOrganLiver == null) {
        break missingId;
      }
      ItemConstitutionOrganRatingBinding binding_itemOrganLiver = ItemConstitutionOrganRatingBinding.bind(itemOrganLiver);

      id = R.id.item_organ_spleen;
      View itemOrganSpleen = ViewBindings.findChildViewById(rootView, id);
      if (itemOrganSpleen == null) {
        break missingId;
      }
      ItemConstitutionOrganRatingBinding binding_itemOrganSpleen = ItemConstitutionOrganRatingBinding.bind(itemOrganSpleen);

      id = R.id.item_organ_stomach;
      View itemOrganStomach = ViewBindings.findChildViewById(rootView, id);
      if (itemOrganStomach == null) {
        break missingId;
      }
      ItemConstitutionOrganRatingBinding binding_itemOrganStomach = ItemConstitutionOrganRatingBinding.bind(itemOrganStomach);

      id = R.id.radar_chart;
      // findChildViewById is generic, so the target type comes from this declaration; the
      // unchecked cast happens on assignment.
      ConstitutionRadarChartView radarChart = ViewBindings.findChildViewById(rootView, id);
      if (radarChart == null) {
        break missingId;
      }

      id = R.id.solar_term_chart;
      ConstitutionSolarTermChartView solarTermChart = ViewBindings.findChildViewById(rootView, id);
      if (solarTermChart == null) {
        break missingId;
      }

      id = R.id.tv_solar_term_current;
      TextView tvSolarTermCurrent = ViewBindings.findChildViewById(rootView, id);
      if (tvSolarTermCurrent == null) {
        break missingId;
      }

      id = R.id.tv_solar_term_desc;
      TextView tvSolarTermDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvSolarTermDesc == null) {
        break missingId;
      }

      // Organ bindings go in heart, kidney, liver, spleen, stomach order to match the constructor.
      // A swap compiles without error because all five share a type. The cast needs a
      // ConstraintLayout root.
      return new FragmentConstitutionOrganBinding((ConstraintLayout) rootView, binding_itemOrganHeart,
          binding_itemOrganKidney, binding_itemOrganLiver, binding_itemOrganSpleen,
          binding_itemOrganStomach, radarChart, solarTermChart, tvSolarTermCurrent, tvSolarTermDesc);
    }
    // id still holds the first failing lookup's id because each step sets it before searching.
    // Lookups after that one are skipped.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
