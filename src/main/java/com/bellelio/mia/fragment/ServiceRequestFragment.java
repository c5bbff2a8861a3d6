/*
 * Builds the service request screen. onCreateView binds the views, gets the view model and
 * subscribes to its three live data streams, and only then asks for the category list. The
 * categories fill one shared list whose slot 0 is always a prompt entry, so spinner positions and
 * list indices line up. submit checks the form locally, shows the progress bar and sends a
 * PostServiceRequest through the view model. The success or error observer then hides the bar and
 * reports in a dialog; success also resets the form.
 */
package com.bellelio.mia.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;

import com.bellelio.mia.MainActivity;
import com.bellelio.mia.R;
import com.bellelio.mia.adapter.ServiceRequestCategoryAdapter;
import com.bellelio.mia.application.MiaApplication;
import com.bellelio.mia.model.pojo.PostServiceRequest;
import com.bellelio.mia.model.pojo.RequestParams;
import com.bellelio.mia.model.pojo.ServiceRequestCategory;
import com.bellelio.mia.model.pojo.ServiceRequestCategoryResponse;
import com.bellelio.mia.model.pojo.ServiceRequestResponse;
import com.bellelio.mia.model.view_model.ServiceRequestViewModel;
import com.bellelio.mia.util.CommonFunctions;

import java.util.ArrayList;
import java.util.List;

/**
 * Form to send a service request: a category from the server's list plus name, e-mail, phone and
 * description; a confirmation with the request number follows a successful send.
 */
public class ServiceRequestFragment extends BaseFragment {
    private ServiceRequestViewModel viewModel;
    private Spinner spCategory;
    private EditText etName, etEmail, etPhone, etDescription;
    private ProgressBar progressBar;
    /**
     * Backs the spinner adapter and is indexed by the selected position in submit: index 0 is the
     * prompt and index n > 0 is the n-th server category.
     */
    private final List<ServiceRequestCategory> categories = new ArrayList<>();

    public static ServiceRequestFragment newInstance() {
        return new ServiceRequestFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_service_request, container, false);
        initView(view);
        initViewModel();
        subscribeLiveData();
        // Runs after subscribeLiveData, so the category observer is already registered when the
        // list request is made.
        viewModel.getServicesCategoryList();
        return view;
    }

    @Override
    public void initView(View view) {
        spCategory = view.findViewById(R.id.sp_request_category);
        etName = view.findViewById(R.id.et_requestor_name);
        etEmail = view.findViewById(R.id.et_request_email);
        etPhone = view.findViewById(R.id.et_request_phone);
        etDescription = view.findViewById(R.id.et_request_description);
        progressBar = view.findViewById(R.id.progress_bar);
        // Position 0 is the prompt, which the adapter draws in bold.
        categories.clear();
        categories.add(new ServiceRequestCategory(0, getString(R.string.select_request_category)));
        // The adapter gets this same list instance, so the observer can edit the list in place and
        // then only notify.
        spCategory.setAdapter(new ServiceRequestCategoryAdapter(getLifecycleActivity(), categories));
        Button submit = view.findViewById(R.id.btn_submit_request);
        submit.setOnClickListener(v -> submit());
        // Hides the activity's own toolbar only when the host is MainActivity; this screen adds a
        // title bar into its own Toolbar instead.
        if (getLifecycleActivity() instanceof MainActivity)
            ((MainActivity) getLifecycleActivity()).setToolBarVisibility(false);
        setUpToolbar(view.findViewById(R.id.toolbar));
    }

    private void setUpToolbar(Toolbar toolbar) {
        View view = getLayoutInflater().inflate(R.layout.layout_toolbar, null);
        ((TextView) view.findViewById(R.id.tv_toolbar_title)).setText(R.string.service_request_title);
        ImageButton back = view.findViewById(R.id.ib_back);
        // Back goes through the activity's normal back handling rather than popping anything
        // itself.
        back.setOnClickListener(v -> getLifecycleActivity().onBackPressed());
        toolbar.addView(view);
    }

    @Override
    public void initViewModel() {
        viewModel = new ViewModelProvider(this).get(ServiceRequestViewModel.class);
    }

    @Override
    public void subscribeLiveData() {
        // A response without a result leaves the current list untouched.
        viewModel.getServiceCategoriesMutableLiveData().observe(getViewLifecycleOwner(), (ServiceRequestCategoryResponse response) -> {
            if (response.getResult() != null) {
                // Drops every earlier server category but keeps the prompt at index 0, so a
                // repeated delivery replaces the entries rather than appending them. For example,
                // with 4 old categories the list shrinks from 5 to 1 and then grows by the new
                // count.
                categories.subList(1, categories.size()).clear();
                categories.addAll(response.getResult());
                ((ServiceRequestCategoryAdapter) spCategory.getAdapter()).notifyDataSetChanged();
            }
        });
        viewModel.getServiceRequestResponseMutableLiveData().observe(getViewLifecycleOwner(), (ServiceRequestResponse response) -> {
            progressBar.setVisibility(View.GONE);
            // A missing result still shows the success dialog, with an empty string where the
            // request number would be.
            String requestId = response.getResult() != null ? String.valueOf(response.getResult().getBusinessRequestId()) : "";
            // The resource string is used as a format, so a result with business request id 57
            // puts "57" into the message.
            showDialog(String.format(getString(R.string.service_request_sent), requestId));
            // The form is reset only on success; the error path keeps what the user typed so they
            // can send again.
            clearForm();
        });
        viewModel.getErrorResponse().observe(getViewLifecycleOwner(), (String error) -> {
            progressBar.setVisibility(View.GONE);
            // Without a connection, the server's message is replaced by the no-internet text.
            // Otherwise an empty or null message falls back to the generic API error.
            if (!CommonFunctions.checkInternetConnected(getContext()))
                error = getString(R.string.no_internet);
            showDialog(TextUtils.isEmpty(error) ? getString(R.string.api_error_message) : error);
        });
    }

    @Override
    public void cacheApiResponse(Object object) {
    }

    /**
     * Marks every empty field and sends nothing unless all are filled.
     */
    private void submit() {
        // Collects every failure instead of stopping at the first one, so each problem field gets
        // its mark from a single tap.
        boolean valid = true;
        for (EditText field : new EditText[]{etName, etEmail, etPhone, etDescription}) {
            if (TextUtils.isEmpty(field.getText().toString().trim())) {
                field.setError(getString(R.string.field_required));
                valid = false;
            }
        }
        String email = etEmail.getText().toString().trim();
        // The format check runs only on a non-empty address, so an empty e-mail shows the required
        // error and not the format error.
        if (!email.isEmpty() && !CommonFunctions.isEmailValid(email)) {
            etEmail.setError(getString(R.string.email_format_validation));
            valid = false;
        }
        int position = spCategory.getSelectedItemPosition();
        // Position 0 is the prompt and a negative value means no selection, so either one counts
        // as no category chosen.
        if (position <= 0) {
            View selected = spCategory.getSelectedView();
            // The selected view can be null before the spinner is laid out. The error goes on the
            // item's text view, which the adapter's item layout must give the id tv_spinner_item.
            if (selected != null)
                ((TextView) selected.findViewById(R.id.tv_spinner_item)).setError(getString(R.string.request_category_required));
            valid = false;
        }
        // While any check has failed, nothing is sent and the progress bar stays hidden.
        if (!valid)
            return;
        // Position is at least 1 here and indexes the same list the adapter shows.
        ServiceRequestCategory category = categories.get(position);
        RequestParams params = new RequestParams();
        // Trimmed field text is sent, while the channel id comes from the application object, not
        // from the form.
        params.setPostServiceRequest(new PostServiceRequest(category.getRequestTypeId(),
                MiaApplication.getInstance().getChannelId(), etName.getText().toString().trim(), email,
                etPhone.getText().toString().trim(), etDescription.getText().toString().trim()));
        progressBar.setVisibility(View.VISIBLE);
        // Besides the body, the view model also receives the chosen category's name.
        viewModel.postServiceRequest(params, category.getRequestTypeName());
    }

    private void clearForm() {
        for (EditText field : new EditText[]{etName, etEmail, etPhone, etDescription}) {
            field.setText("");
            // Error marks are cleared along with the text, so a fresh form shows no leftover
            // errors.
            field.setError(null);
        }
        // Back to the prompt, so the next send needs a new category choice.
        spCategory.setSelection(0);
    }

    private void showDialog(String message) {
        // OK has no listener and only closes the dialog.
        new AlertDialog.Builder(getLifecycleActivity()).setMessage(message)
                .setPositiveButton(R.string.ok, null).show();
    }
}
