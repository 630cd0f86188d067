/*
 * Backs a grid of pictures given as a list of paths or web addresses, where the last list entry is
 * bound as a camera-icon cell instead of a picture. Picture cells load their image through
 * ImageLoaderHelper, open Activity_CORE01 on tap, and offer a delete that removes the entry after
 * confirmation. The camera cell offers taking a photo or picking from an album and hands both to
 * the host through GridViewInterface, so the context must implement that interface. The list
 * passed in is kept by reference, so deletes change the caller's list as well.
 */
package com.zalvoza.com.assistant.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvoza.com.assistant.Activity.Activity_CORE01;
import com.zalvoza.com.assistant.Interface.GridViewInterface;
import com.zalvoza.com.assistant.R;
import com.zalvoza.com.assistant.Utils.CompressPicture;
import com.zalvoza.com.assistant.custom.ImageLoaderHelper;
import com.zalvoza.com.assistant.model.CommonConst;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class Adapter_CORE03 extends BaseAdapter {

	private ArrayList<String> m_DataSource;
	private Thread mThread;
	private Context m_Context;
	/**
	 * -1 means no picture limit in getCount; any other value, even 0, turns the cap on.
	 */
	private int m_MaxPic = -1;
	/**
	 * Holds the last value given to notifyDataChange and stays null until the first call; the
	 * delete refresh passes it back unchanged.
	 */
	private Boolean isInterNetImage;
	/**
	 * Name of the photo file most recently requested from the camera; it is also handed to the
	 * host along with the request.
	 */
	private String takePhotoImageName;

	public Adapter_CORE03(Context context, ArrayList<String> dataSource) {
		m_Context = context;
		m_DataSource = dataSource;
	}

	public Adapter_CORE03(Context context, ArrayList<String> dataSource,
			int maxPic) {
		m_Context = context;
		m_DataSource = dataSource;
		m_MaxPic = maxPic;
	}

	@Override
	public int getCount() {
		// with a picture limit, at most two cells are shown
		return m_MaxPic == -1 || m_DataSource.size() < 2 ? m_DataSource.size() : 2;
	}

	@Override
	public Object getItem(int position) {
		return m_DataSource.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void notifyDataChange(Boolean isFromServer)
	{
		// Records where the images came from, then refreshes the grid.
		isInterNetImage = isFromServer;
		notifyDataSetChanged();
	}

	class ViewHolder {
		TextView textView;
		ImageView imageView;		
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final ViewHolder holder;

		// The last entry always gets a freshly inflated cell with the camera icon and no delete
		// button, and convertView is ignored.
		if (position == m_DataSource.size() - 1) {
			LayoutInflater layoutInflater = LayoutInflater.from(m_Context);
			convertView = layoutInflater
					.inflate(R.layout.activity_core02, null);

			ImageView iamgeView = (ImageView) convertView
					.findViewById(R.id.ivClinicResult);
			iamgeView.setImageBitmap(BitmapFactory.decodeResource(
					m_Context.getResources(), R.drawable.icon_take_pic));
			iamgeView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The chooser opens only when the last entry equals ""; any other value makes
					// the tap do nothing.
					if (m_DataSource.get(position).equals("")) {
						AlertDialog.Builder builder = new AlertDialog.Builder(m_Context);
						final GridViewInterface baseActivity = (GridViewInterface) m_Context;
						String[] source = { "拍照", "从相册中选择", "取消" };

						builder.setItems(source,  new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Option 0 asks the camera to save to a new file in the save
								// folder, named from the current time down to milliseconds plus
								// .jpg, so separate shots get separate names.
								if (which == 0) {

									Intent intent = new Intent(
											MediaStore.ACTION_IMAGE_CAPTURE);
									SimpleDateFormat sdf = new SimpleDateFormat(
											"yyyyMMddHHmmssS");
									takePhotoImageName = sdf
											.format(new Date()) + ".jpg";
									intent.putExtra(
											MediaStore.EXTRA_OUTPUT,
											Uri.fromFile(new File(
													CompressPicture.getSavePath(),
													takePhotoImageName)));
									baseActivity
											.startActivityForResultCustomer(
													intent,
													CommonConst.PAGE_TAKE_PHOTO,
													takePhotoImageName);

								}
								// Option 1 sends the multiple-pick action with an empty name;
								// option 2 only closes the dialog.
								if (which == 1) {
									Intent intent = new Intent("luminous.ACTION_MULTIPLE_PICK");
									
									baseActivity.startActivityForResultCustomer(intent,CommonConst.PAGE_PICK_PHOTO,"");
								}
							}
						}).show();

					}
				}
			});

			TextView btnDelete = (TextView) convertView
					.findViewById(R.id.btnDelete);

			btnDelete.setVisibility(View.GONE);
		} else {
			if (convertView == null) {
				LayoutInflater layoutInflater = LayoutInflater.from(m_Context);
				convertView = layoutInflater.inflate(R.layout.activity_core02, null);
			}
			// A new holder is made on each bind and is not stored on the view, so it only groups
			// this bind's lookups.
			holder = new ViewHolder();

			holder.imageView = (ImageView) convertView
					.findViewById(R.id.ivClinicResult);
			holder.imageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String imageUrl = m_DataSource.get(position);
					if(!imageUrl.contains("http") &&!imageUrl.contains("HTTP"))
						imageUrl = "file://"+ imageUrl;
					
					Intent gotoCustomerGalleyIntent = new Intent(m_Context, Activity_CORE01.class);
					gotoCustomerGalleyIntent.putExtra("IMAGEURL", imageUrl);
					m_Context.startActivity(gotoCustomerGalleyIntent);
				}
			});
			holder.textView = (TextView) convertView
					.findViewById(R.id.btnDelete);
			// The delete label is shown again because a recycled view may have been the camera
			// cell, which hides it.
			holder.textView.setVisibility(View.VISIBLE);
			holder.textView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 提示是否删除该条图片
					AlertDialog.Builder builder = new AlertDialog.Builder(m_Context);
					builder.setMessage(R.string.msg014).setCancelable(false)
							.setPositiveButton(R.string.btn_confirm, 
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(DialogInterface dialog, int id) {
											// Removes by the position captured at bind time; the
											// refresh rebinds every cell, so later taps use the
											// new positions.
											m_DataSource.remove(position);
											notifyDataChange(isInterNetImage);
										}

									})
							.setNegativeButton(R.string.btn_cancel,new DialogInterface.OnClickListener() {

										@Override
										public void onClick(DialogInterface dialog, int id) {
											dialog.cancel();
										}
									});
					AlertDialog alert = builder.create();
					alert.show();

				}
			});
			// Applies the same local-file rule as the tap handler, so the grid and the full-screen
			// view load the same address.
			String imageUrl = m_DataSource.get(position);
			if(!imageUrl.contains("http") && !imageUrl.contains("HTTP")){
				imageUrl = "file://"+ imageUrl;		
			}
			ImageLoaderHelper.displayImage(m_Context, imageUrl, holder.imageView);
		}
		return convertView;
	}
}
